/*
 * Runs a password-recovery screen where the user enters a phone number and a new password,
 * requests a verification code, and then types that code. The send button validates the inputs and
 * stores phone and password in fields. A complete code typed later is sent together with those
 * stored values. Results come back through the view model's observed streams: a code-sent signal
 * starts a 30-second lockout on the send button, a confirm signal opens a dialog, and returned
 * user data moves on to the next screen. The countdown timer is shared state, cancelled on
 * success, on a result signal and on destroy.
 */
package com.welvidor.ivp.login.password

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.login.R
import com.welvidor.ivp.login.code.VerificationCodeViewModel
import com.welvidor.natives.ivp.common.bean.event.FinishLoginActivityEvent
import dagger.hilt.android.AndroidEntryPoint
import fn.RetrievePasswordBinding
import app.im.util.RegexUtils
import app.dialog.CustomAlertDialog
import base.BaseLoginActivity
import app.login.flow.SexSettingLauncher
import resource.Resource
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.common.ToastUtils
import app.common.TouchAreaExpander
import app.common.noFastClick
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class RetrievePasswordActivity : BaseLoginActivity() {

    private val viewModel by viewModels<VerificationCodeViewModel>()
    private lateinit var binding: RetrievePasswordBinding

    /**
     * Written only by validateAndSubmit after validation passes, so these stay empty until the
     * send button has succeeded once; the code watcher and the dialog reuse them.
     */
    private var phone: String = ""
    private var code: String = ""
    private var password: String = ""

    private var countDownTimer: CountDownTimer? = null

    fun initView() {
        binding.toolbar.setNavigationOnClickListener(::onNavigateBack)
        TouchAreaExpander.expandTouchDelegate(binding.codeStatus)
    }

    /**
     * Runs super first because initView and initEvents read the lateinit binding, which must
     * already be inflated by setContentViewByDataBinding at that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initEvents()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they cannot write to the view of a destroyed activity.
        cancelCountDown()
    }

    fun observeViewModel() {
        viewModel.loginResult.observe(this, ::onSendCodeSuccess)
        viewModel.previousUserInfo.observe(this, ::onRetrieveSuccess)
        viewModel.loading.observe(this, ::onLoadingChanged)
        viewModel.result.observe(this, ::onSendCodeResult)
        viewModel.errorSignal.observe(this, ::onNeedConfirm)
        viewModel.errorMessage.observe(this, ::onCodeError)
    }

    override fun setContentViewByDataBinding() {
        binding = RetrievePasswordBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    private fun initEvents() {
        binding.root.setOnClickListener(::onRootClick)
        binding.phoneInput.setOnFocusChangeListener(::onFocusChanged)
        binding.codeStatus.setOnClickListener(::onSendCodeClick)
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The code is trimmed first, so "123456 " counts as six characters and triggers
                // the reset. The setText("") calls in onSendCodeSuccess and onCodeError also land
                // here, but an empty code never reaches the length check's true branch.
                code = s?.toString()?.trim() ?: return
                // A complete 6-digit code triggers the reset right away
                if (code.length == 6) {
                    viewModel.resetPassword(phone, password, code)
                }
            }
        })
    }

    private fun onRootClick(view: View) {
        hideKeyboard()
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Keeps the soft keyboard shown whenever the phone field gains focus; losing focus
            // leaves the mode unchanged.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun onSendCodeClick(view: View) {
        noFastClick(view) {
            validateAndSubmit()
        }
    }

    private fun onSendCodeSuccess(resp: Resource<*>) {
        binding.phoneInput.clearFocus()
        // Clearing the field means the next six characters typed form a fresh code rather than
        // appending to an old one.
        binding.codeInput.setText("")
        binding.codeInput.requestFocus()
        startCountDown()
    }

    private fun onRetrieveSuccess(resp: Resource<PreviousUserInfo>) {
        cancelCountDown()
        val data = resp.data
        // Nothing happens when the response has no user data, so the timer is cancelled but the
        // screen stays open.
        if (data != null) {
            SexSettingLauncher.openSexSetting(context, data)
            // The event is posted before finish(), which lets other login screens close along with
            // this one.
            EventBus.getDefault().post(FinishLoginActivityEvent())
            finish()
        }
    }

    private fun onSendCodeResult(resp: Resource<*>) {
        // Compares against true, so null or any non-Boolean data leaves the countdown running.
        if (resp.data == true) {
            cancelCountDown()
            showResendButton()
        }
    }

    private fun onNeedConfirm(resp: Resource<*>) {
        if (resp.data == true) {
            showConfirmDialog()
        }
    }

    private fun onCodeError(code: String) {
        ToastUtils.showToast(code)
        binding.codeInput.setText("")
        binding.codeInput.requestFocus()
    }

    private fun onNavigateBack(view: View) {
        finish()
    }

    fun showResendButton() {
        binding.codeStatus.text = "重新发送"
        binding.codeStatus.isActivated = true
        binding.codeStatus.isEnabled = true
    }

    fun validateAndSubmit() {
        phone = binding.phoneInput.text.toString().trim()
        password = binding.passwordInput.text.toString().trim()
        if (!RegexUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(R.string.imi_need_correct_num)
            binding.phoneInput.requestFocus()
            return
        }
        // Accepts lengths 6 through 12 inclusive: 5 characters is rejected, while 6 and 12 pass.
        if (password.length < 6 || password.length > 12) {
            ToastUtils.showToast(R.string.imi_input_correct_pwd_hint)
            binding.passwordInput.requestFocus()
            return
        }
        // Reached only with a valid phone and password; the view model's later responses arrive
        // through the observers registered in observeViewModel.
        viewModel.checkAccount(-1, phone)
    }

    fun showConfirmDialog() {
        CustomAlertDialog.Builder(context)
            .setMessage(R.string.register_hint)
            .setPositiveButton("是", ::submitReset)
            .setNegativeButton("否", ::onCancelDialog)
            .create()
            .show()
    }

    private fun submitReset(dialog: DialogInterface, which: Int) {
        // Uses the phone, password and code last stored by validateAndSubmit and the code watcher.
        viewModel.loginByPhonePassword(phone, password, code)
    }

    private fun onCancelDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    fun startCountDown() {
        binding.codeStatus.isActivated = false
        binding.codeStatus.isEnabled = false

        // The timer runs 30 000 ms and ticks every 1 000 ms. With 29 500 ms left, integer division
        // gives 29 and the label shows "29s". Below 1 000 ms it yields 0, so the resend label
        // appears, but the button stays disabled until onFinish re-enables it.
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = millisUntilFinished / 1000
                if (time > 0) {
                    binding.codeStatus.text = "${time}s"
                } else {
                    binding.codeStatus.text = "重新发送"
                }
            }

            override fun onFinish() {
                showResendButton()
            }
        }.start()
    }

    fun cancelCountDown() {
        // Does nothing if no countdown has been started yet.
        countDownTimer?.cancel()
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        toggleLoading(isLoading)
    }

    fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.phoneInput)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RetrievePasswordActivity::class.java))
        }
    }
}
