/*
 * Collects an account (email address or mobile number) and a password, checks them locally, and
 * passes valid input to the shared login view model. onCreate wires the toolbar, the click
 * handlers and the focus listener, then observes the view model. The loading LiveData drives the
 * inherited loading indicator. A previous-user result opens the sex-setting screen, posts a finish
 * event and closes this activity.
 */
package com.welvidor.ivp.login.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import app.common.ToastUtils
import app.common.noFastClick
import resource.Resource
import app.im.util.RegexUtils
import app.login.flow.SexSettingLauncher
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.BaseLoginViewModel
import com.welvidor.ivp.login.R
import com.welvidor.ivp.login.databinding.ActivityAccountLoginBinding
import com.welvidor.ivp.login.password.RetrievePasswordActivity
import com.welvidor.natives.ivp.common.bean.event.FinishLoginActivityEvent
import dagger.hilt.android.AndroidEntryPoint
import base.BaseLoginActivity

@AndroidEntryPoint
class AccountLoginActivity : BaseLoginActivity() {

    /**
     * Assigned in setContentViewByDataBinding; every view access goes through it, so reading it
     * before assignment throws.
     */
    private lateinit var binding: ActivityAccountLoginBinding

    /**
     * Activity-scoped; login outcomes come back through its observed LiveData, not through return
     * values.
     */
    private val viewModel: BaseLoginViewModel by viewModels()

    private fun initView() {
        binding.toolbar.setNavigationOnClickListener(this::onBackClick)
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityAccountLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun onRootClick(v: View) {
        hideKeyboard()
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.etUsername)
    }

    private fun onLoginClick(v: View) {
        v.noFastClick {
            hideKeyboard()
            attemptLogin()
        }
    }

    private fun onForgotPasswordClick(v: View) {
        v.noFastClick {
            RetrievePasswordActivity.start(context)
        }
    }

    private fun attemptLogin() {
        // The trim removes every character at or below a space, including control characters, so "
        // 13800000000\n" becomes "13800000000".
        val username = binding.etUsername.text.toString().trim { it <= ' ' }
        val password = binding.etPassword.text.toString().trim { it <= ' ' }
        // Checks run in order: empty, then email format if the input contains "@", otherwise
        // mobile format, then password length. The first failure shows a toast, focuses the
        // offending field and returns without logging in.
        if (username.isEmpty()) {
            ToastUtils.showToast("请输入账号")
            binding.etUsername.requestFocus()
            return
        } else if (username.contains("@")) {
            //邮箱
            if (!RegexUtils.isEmail(username)) {
                ToastUtils.showToastRes(R.string.imi_input_correct_email_format_hint)
                binding.etUsername.requestFocus()
                return
            }
        } else if (!RegexUtils.isMobileNumber(username)) {
            ToastUtils.showToastRes(R.string.imi_need_correct_num)
            binding.etUsername.requestFocus()
            return
        }
        // Measured after trimming, so " abc12 " becomes 5 characters and is rejected.
        if (password.length < 6) {
            ToastUtils.showToastRes(R.string.imi_input_correct_pwd_hint)
            binding.etPassword.requestFocus()
            return
        }
        // Reached only when every check passes; the result arrives later through the observers.
        viewModel.login(username, password)
    }

    private fun onUsernameFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Keep the soft keyboard shown while the account field has focus
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun initEvents() {
        binding.root.setOnClickListener(this::onRootClick)
        binding.etUsername.setOnFocusChangeListener { v, hasFocus -> onUsernameFocusChange(v, hasFocus) }
        binding.btnLogin.setOnClickListener(this::onLoginClick)
        binding.tvForgotPassword.setOnClickListener(this::onForgotPasswordClick)
    }

    private fun observeViewModel() {
        // Bound to this activity's lifecycle, so callbacks stop once it is destroyed.
        viewModel.previousUserInfo.observe(this, this::handlePreviousUser)
        viewModel.loading.observe(this, this::onLoadingChanged)
    }

    private fun onLoadingChanged(show: Boolean) {
        toggleLoading(show)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun handlePreviousUser(booleanEvent: Resource<PreviousUserInfo>) {
        // Acts only when getContentIfNotHandled returns content; a null result changes nothing.
        // The event goes to any EventBus subscribers before this screen finishes.
        booleanEvent.getContentIfNotHandled()?.let {
            SexSettingLauncher.openSexSetting(context, it)
            EventBus.getDefault().post(FinishLoginActivityEvent())
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Relies on binding having been set during super.onCreate; otherwise the lateinit access
        // throws.
        initView()

        initEvents()

        observeViewModel()
    }

    companion object Launcher {
        /**
         * No extras are passed, so the screen starts with nothing prefilled.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountLoginActivity::class.java))
        }
    }
}
