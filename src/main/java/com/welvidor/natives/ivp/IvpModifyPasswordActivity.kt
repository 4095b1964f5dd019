/*
 * Changes the account password. The confirm button checks the three fields in order, shows a tip
 * under the first one that fails, and only then sends the change request. oldPassword and
 * newPassword are captured at click time and read again when the response arrives. On success, the
 * response handler updates both UserStore and AccountRepository and closes the screen.
 */
package com.welvidor.natives.ivp

import app.im.util.AccountRepository
import android.os.Bundle
import android.view.View
import api.RoomApi
import com.welvidor.natives.ivp.common.http.ApiException
import databinding.ActivityModifyPasswordBinding
import app.network.NetworkClient
import observer.ApiObserver
import app.util.ApiParams
import app.pay.BaseRechargeActivity
import app.social.UserStore
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 修改密码
 *
 */
class IvpModifyPasswordActivity : BaseRechargeActivity() {
    private var oldPassword: String? = null
    private var newPassword: String? = null

    private lateinit var binding: ActivityModifyPasswordBinding

    private fun btnOkOnClick() {
        oldPassword = binding.oldPasswordInput.text.toString()
        newPassword = binding.newPasswordInput.text.toString()
        val confirmNewPassword = binding.confirmPasswordInput.text.toString()

        // Checks stop at the first failure, so tips for later fields keep whatever visibility they
        // had. An old password of "12345" shows its tip, and nothing else is checked.
        if (binding.oldPasswordInput.length() < 6) {
            binding.oldPasswordTip.visibility = View.VISIBLE
            binding.oldPasswordTip.text = getString(R.string.imi_modify_password_psw_limit_tip)
            return
        } else {
            binding.oldPasswordTip.visibility = View.INVISIBLE
        }
        if (newPassword!!.length < 6) {
            binding.newPasswordTip.visibility = View.VISIBLE
            binding.newPasswordTip.text = getString(R.string.imi_modify_password_psw_limit_tip)
            return
        } else {
            binding.newPasswordTip.visibility = View.INVISIBLE
        }
        // A short confirmation leaves the tip shown; it is hidden only once the match check below
        // passes.
        if (confirmNewPassword.length < 6) {
            binding.confirmPasswordTip.visibility = View.VISIBLE
            binding.confirmPasswordTip.text = getString(R.string.imi_modify_password_psw_limit_tip)
            return
        }
        // Kotlin's != compares contents, so "abcdef" against "abcdeg" shows the mismatch tip.
        if (newPassword != confirmNewPassword) {
            binding.confirmPasswordTip.visibility = View.VISIBLE
            binding.confirmPasswordTip.text = getString(R.string.imi_modify_password_act_psw_error_tip)
            return
        } else {
            binding.confirmPasswordTip.visibility = View.INVISIBLE
        }
        changePassword()
    }

    private fun changePassword() {
        // uid is read once, so the request and the stored account use the same value.
        val uid = uid
        val map = ApiParams.getModifyPasswordMap(uid, oldPassword, newPassword)
        NetworkClient.create()
                .request(
                        RoomApi.sendAuthenticatedRequest(map, 1063)
                                .doOnSubscribe { disposable: Disposable? -> showLoading() }
                                .doFinally { hideLoading() }
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                )
                .subscribe(object : ApiObserver<Any>() {
                    override fun onNext(o: Any) {
                        showToast(getString(R.string.imi_toast_modify_psw_success))
                        UserStore.updatePassword(newPassword)
                        // newPassword was set in btnOkOnClick before this request started, so !!
                        // holds here.
                        AccountRepository.updatePassword(uid, newPassword!!)
                        finish()
                    }

                    override fun onResultError(ex: ApiException) {
                        // Only code 201 gets the old-password toast; other error codes go to
                        // ApiObserver's default handling.
                        if (ex.code == 201) {
                            showToast(getString(R.string.imi_toast_old_psw_error))
                        } else {
                            super.onResultError(ex)
                        }
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.oldPasswordInput.isLongClickable = false
        binding.newPasswordInput.isLongClickable = false
        binding.confirmPasswordInput.isLongClickable = false
        binding.confirmButton.setOnClickListener { view: View ->
            btnOkOnClick()
        }
    }

    override fun setContentViewByBinding() {
        binding = ActivityModifyPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
