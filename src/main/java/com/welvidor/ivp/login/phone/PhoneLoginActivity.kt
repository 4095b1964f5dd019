/*
 * Runs an SMS login screen. Tapping the code button checks the typed phone number and calls the
 * view model's checkAccount. Each loginResult emission resets and focuses the code field and
 * starts a 30-second countdown that disables the button. Once the code field holds six characters,
 * loginByPhoneCode is called with the number saved at the last request. A previousUserInfo
 * emission stops the countdown, opens the sex-setting screen, posts a finish event and closes this
 * screen.
 */
package com.welvidor.ivp.login.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.BaseLoginViewModel
import com.welvidor.ivp.login.R
import com.welvidor.natives.ivp.common.bean.event.FinishLoginActivityEvent
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPhoneLoginBinding
import app.im.util.RegexUtils
import base.BaseLoginActivity
import app.login.flow.SexSettingLauncher
import org.greenrobot.eventbus.EventBus
import resource.Resource
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.common.ToastUtils
import app.common.TouchAreaExpander
import app.common.noFastClick

/**
 * 短信登录
 */
@AndroidEntryPoint
class PhoneLoginActivity : BaseLoginActivity() {

    private lateinit var binding: ActivityPhoneLoginBinding

    private val loginViewModel: BaseLoginViewModel by viewModels()

    /**
     * This is set only in requestVerificationCode and stays empty until the first request. Editing
     * the phone field afterwards does not change the number sent with the code until the code is
     * requested again.
     */
    private var phoneNumber: String = ""

    /**
     * Each startCountDown replaces this reference, so onLoginResult and onDestroy only cancel the
     * latest timer.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun setContentViewByDataBinding() {
        binding = ActivityPhoneLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initEvents()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
    }

    private fun initView() {
        binding.toolbar.setNavigationOnClickListener {
            onBackClicked(it)
        }

        TouchAreaExpander.expandTouchDelegate(binding.codeStatus)
    }

    private fun initEvents() {
        binding.root.setOnClickListener {
            onRootClicked(it)
        }

        binding.phoneEdit.setOnFocusChangeListener { v, hasFocus ->
            onPhoneFocusChanged(v, hasFocus)
        }

        binding.codeStatus.setOnClickListener {
            onCodeButtonClick(it)
        }

        binding.codeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // No-op
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // No-op
            }

            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    val etString = it.toString().trim()
                    // A complete verification code has six characters
                    if (etString.length == 6) {
                        loginViewModel.loginByPhoneCode(phoneNumber, etString)
                    }
                }
            }
        })
    }

    private fun observeViewModel() {
        // loginResult emissions are treated as confirmation that the code was sent. The login
        // outcome arrives through previousUserInfo.
        loginViewModel.loginResult.observe(this) {
            onCodeSent(it)
        }
        loginViewModel.previousUserInfo.observe(this) {
            onLoginResult(it)
        }
        loginViewModel.loading.observe(this) {
            onLoadingChanged(it)
        }
    }

    private fun onLoadingChanged(loading: Boolean) {
        toggleLoading(loading)
    }

    private fun onRootClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        hideKeyboard()
    }

    private fun onPhoneFocusChanged(@Suppress("UNUSED_PARAMETER") view: View, hasFocus: Boolean) {
        if (hasFocus) {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun onCodeButtonClick(view: View) {
        noFastClick(view) { onCodeRequested() }
    }

    private fun onCodeRequested() {
        requestVerificationCode()
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun requestVerificationCode() {
        // The trim predicate strips leading and trailing spaces and control characters, as Java
        // String.trim does.
        phoneNumber = binding.phoneEdit.text.toString()
            .trim { it <= ' ' }
        if (!RegexUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast(R.string.imi_need_correct_num)
            binding.phoneEdit.requestFocus()
        } else {
            // Only numbers that pass RegexUtils.isPhoneNumber reach the view model. Invalid input
            // shows a toast and puts focus back on the phone field.
            loginViewModel.checkAccount(-1, phoneNumber)
        }
    }

    /**
     * Login success result will be captured on [onLoginResult]
     */
    private fun onCodeSent(resource: Resource<Any>) {
        // The resource's content is never inspected, so any emission shows this toast and restarts
        // the countdown.
        ToastUtils.showToast("验证码已发送至您的手机")

        binding.phoneEdit.clearFocus()
        // Clearing the field first means the watcher only sees new input. The clear itself reaches
        // afterTextChanged with length 0, so it makes no login call.
        binding.codeEdit.setText("")
        binding.codeEdit.requestFocus()
        startCountDown()
    }

    private fun onLoginResult(resource: Resource<PreviousUserInfo>) {
        // The countdown is cancelled before the data check. If data is null, the screen stays open
        // with the timer stopped and the code button still disabled.
        cancelCountDown()
        val previousUserInfo = resource.data ?: return
        SexSettingLauncher.openSexSetting(
            context = context,
            previousUserInfo = previousUserInfo,
        )
        // Other screens subscribed to this event can close as well, before this one finishes.
        EventBus.getDefault()
            .post(FinishLoginActivityEvent())
        finish()
    }

    private fun startCountDown() {
        binding.codeStatus.isActivated = false
        binding.codeStatus.isEnabled = false
        // The timer runs 30 000 ms and ticks every 1000 ms. Integer division turns a remaining 29
        // 500 ms into "29s". Under 1000 ms, sec is 0, so the resend label appears before onFinish
        // re-enables the button.
        countDownTimer = object : CountDownTimer(30_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val sec = millisUntilFinished / 1000
                if (sec > 0) {
                    binding.codeStatus.text = "${sec}s"
                } else {
                    binding.codeStatus.text = "重新发送"
                }
            }

            override fun onFinish() {
                binding.codeStatus.text = "重新发送"
                binding.codeStatus.isActivated = true
                binding.codeStatus.isEnabled = true
            }
        }.start()
    }

    private fun cancelCountDown() {
        // If no countdown was ever started, this does nothing.
        countDownTimer?.cancel()
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.phoneEdit)
    }

    companion object {
        fun start(context: Context) {
            // The intent carries no extras, and this screen reads none.
            context.startActivity(
                Intent(context, PhoneLoginActivity::class.java)
            )
        }
    }
}
