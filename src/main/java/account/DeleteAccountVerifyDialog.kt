/*
 * A dialog that cannot be cancelled and confirms account deletion. It asks the user to type the
 * account's bound mobile number again and enter a verification code. A blank number, or one that
 * differs from UserStore's number, closes the dialog through the listener's onCancel. The send
 * button posts a code request and starts a 60-second countdown that disables the button. Confirm
 * posts the number, code and user id; on a successful response it calls onDelete and dismisses.
 * Without a listener, every callback is skipped.
 */
package account

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.common.ToastUtils
import app.network.ServiceProvider
import app.retry.ResponseTransformer
import app.social.UserStore
import balance.BaseDialogFragment
import observer.ApiObserver
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import binding.DialogDeleteAccountVerifyBinding
import xiyuan.yiqizhumeng.com.R

class DeleteAccountVerifyDialog : BaseDialogFragment() {
    /**
     * Assigned in onCreateView. The click handlers and onDestroyView all read it, so none of them
     * may run before the view is inflated.
     */
    private lateinit var binding: DialogDeleteAccountVerifyBinding
    /**
     * Held so that onDestroyView can cancel a countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Value shown in the countdown label. Each tick shows it and then subtracts one, and
     * startCountdown resets it to 60.
     */
    private var remainingSeconds = 60

    private var listener: DeleteAccountListener? = null

    interface DeleteAccountListener {
        fun onCancel()
        fun onDelete()
    }

    fun setListener(listener: DeleteAccountListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_delete_account_verify,
            container,
            false
        )
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so it ends only through the
        // dismiss calls in this class.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KeyboardUtil.hideKeyboard(binding.etPhone)
        // Stops further ticks, which would otherwise write to the destroyed view's button.
        countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnSendCode.setOnClickListener { sendCodeClick(it) }
        binding.btnConfirm.setOnClickListener { onConfirmClick(it) }
        binding.btnCancel.setOnClickListener { onCancelClick(it) }
    }

    private fun sendCodeClick(view: View) {
        binding.etCode.requestFocus()
        val phoneNumber = binding.etPhone.text.toString().trim()
        // A blank or mismatched number closes the dialog through onCancel instead of showing an
        // error.
        if (isPhoneValid(phoneNumber)) {
            sendVerifyCode(phoneNumber)
            startCountdown()
        } else {
            listener?.onCancel()
            dismiss()
        }
    }

    private fun onConfirmClick(view: View) {
        val phoneNumber = binding.etPhone.text.toString().trim()
        if (!isPhoneValid(phoneNumber)) {
            listener?.onCancel()
            dismiss()
            return
        }

        // This is checked only after the number passes. A wrong number therefore closes the dialog
        // even when a code has been entered.
        val verifyCode = binding.etCode.text.toString().trim()
        if (!isCodeValid(verifyCode)) {
            ToastUtils.d("验证码不能为空")
            return
        }

        deleteAccount(phoneNumber, verifyCode)
        KeyboardUtil.hideKeyboard(binding.etCode)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun isCodeValid(code: String): Boolean {
        return code.isNotEmpty()
    }

    // The entered number must match the account's bound mobile number
    private fun isPhoneValid(phoneNum: String): Boolean {
        return phoneNum.isNotEmpty() && phoneNum == UserStore.getMobileNo()
    }

    private fun deleteAccount(phoneNumber: String, verifyCode: String) {
        val params: MutableMap<String, Any> = hashMapOf()
        params["mobileNo"] = phoneNumber
        params["code"] = verifyCode
        params["userId"] = UserStore.getUid()
        val body = ServiceProvider.createWrappedRequestBody(params)
        // This observer overrides only onNext. Only a successful emission notifies onDelete and
        // dismisses the dialog.
        ServiceProvider.mobileService.request(2438, body)
            .compose(ResponseTransformer())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    listener?.onDelete()
                    dismiss()
                }
            })
    }

    private fun sendVerifyCode(phoneNumber: String) {
        val params: MutableMap<String, Any> = hashMapOf()
        params["mobileNo"] = phoneNumber
        params["userId"] = UserStore.getUid()
        val body = ServiceProvider.createWrappedRequestBody(params)
        ServiceProvider.mobileService.request(2437, body)
            .compose(ResponseTransformer())
            .subscribe(SendCodeObserver())
    }

    /**
     * Nested rather than inner, so it cannot reach the dialog. Its only action is a toast on
     * success.
     */
    class SendCodeObserver() : ApiObserver<Any>() {
        override fun onNext(t: Any) {
            ToastUtils.d("验证码已发送")
        }
    }

    private fun startCountdown() {
        remainingSeconds = 60
        // Ticks about once a second for 60 seconds. The first tick disables the button and shows
        // 60, the next shows 59, and so on. onFinish re-enables the button and restores the send
        // label.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnSendCode.isEnabled = false
                binding.btnSendCode.text =
                    getString(R.string.delete_account_countdown, remainingSeconds)
                remainingSeconds--
            }

            override fun onFinish() {
                binding.btnSendCode.isEnabled = true
                binding.btnSendCode.text = getString(R.string.delete_account_send_code)
            }
        }.start()
    }

    companion object {
        fun newInstance(): DeleteAccountVerifyDialog {
            val fragment = DeleteAccountVerifyDialog()
            val args = Bundle()
            // The arguments are an empty Bundle, and the dialog reads nothing from them.
            fragment.arguments = args
            return fragment
        }
    }
}
