/*
 * Sets a password for an account without asking for an old one, then offers a reward step. A click
 * validates the new and confirmation fields and sends the request. On code 200 it updates
 * UserStore and opens GiftStarDialog, whose callback requests task gold for
 * MISSION_ID_BIND_MOBILE. resultObserver then sets RESULT_OK and closes the screen. The screen
 * finishes only through that last step, so success alone leaves it open until the dialog callback
 * runs.
 */
package com.welvidor.natives.ivp

import android.os.Bundle
import android.view.View
import api.RoomApi
import app.common.ToastUtils
import databinding.ActivitySetPasswordBinding
import gift.GiftStarDialog
import app.network.NetworkClient
import observer.ApiObserver
import org.json.JSONObject
import app.util.ApiParams
import app.pay.BaseRechargeActivity
import app.social.UserStore
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 设置密码
 */
class IvpSetPasswordActivity : BaseRechargeActivity() {
    private var newPassword: String = ""

    private lateinit var binding: ActivitySetPasswordBinding

    private fun btnOkOnClick() {
        newPassword = binding.newPasswordInput.text.toString()
        val confirmNewPassword = binding.confirmPasswordInput.text.toString()

        // Checks stop at the first failure; a 5-character password shows the length tip, and
        // nothing else is checked.
        if (newPassword.length < 6) {
            binding.newPasswordTip.visibility = View.VISIBLE
            binding.newPasswordTip.text = getString(R.string.imi_modify_password_psw_limit_tip)
            return
        } else {
            binding.newPasswordTip.visibility = View.INVISIBLE
        }
        if (confirmNewPassword.length < 6) {
            binding.confirmPasswordTip.visibility = View.VISIBLE
            binding.confirmPasswordTip.text = getString(R.string.imi_modify_password_psw_limit_tip)
            return
        }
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
        // Reuses the modify-password parameter builder, with an empty old password.
        val map = ApiParams.getModifyPasswordMap(uid, "", newPassword)
        NetworkClient.create()
                .request(
                        RoomApi.sendRequestForObject(map, 2176)
                                .doOnSubscribe { disposable: Disposable? -> showLoading() }
                                .doFinally { hideLoading() }
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                )
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onNext(json: JSONObject) {
                        val code = json.optInt("code")
                        // Codes other than 200 and 201 are ignored: no toast is shown and the
                        // screen stays open.
                        when (code) {
                            200 -> {
                                showToast(getString(R.string.imi_toast_set_psw_success))
                                UserStore.updatePassword(newPassword)
                                // mContext is assigned in onCreate, so it is set before this
                                // dialog is built.
                                GiftStarDialog(mContext, R.style.imi_GiftStarDialog) { requestTaskGolds() }.show()
                            }
                            201 -> {
                                ToastUtils.showError(getString(R.string.imi_toast_old_psw_error))
                            }
                        }
                    }
                })
    }

    private fun requestTaskGolds() {
        val map = ApiParams.getTaskGoldsMap(MISSION_ID_BIND_MOBILE)
        NetworkClient.create()
                .request(
                        RoomApi.sendRequestForObject(map, 2324)
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                )
                .subscribe(resultObserver)
    }

    /**
     * setResult and finish run for every code; 200 only adds the reward toast first.
     */
    var resultObserver: ApiObserver<JSONObject> = object : ApiObserver<JSONObject>() {
        override fun onNext(json: JSONObject) {
            val code = json.optInt("code")
            when (code) {
                200 -> showToast(getString(R.string.imi_bind_newmissonprized))
            }

            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned in setContentViewByBinding and must exist before these lines, or the
        // lateinit read throws.
        mContext = this

        val ok = binding.confirmButton
        ok.setOnClickListener { view -> btnOkOnClick()}
        binding.newPasswordInput.isLongClickable = false
        binding.confirmPasswordInput.isLongClickable = false
    }

    override fun setContentViewByBinding() {
        binding = ActivitySetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        const val MISSION_ID_BIND_MOBILE = 6
    }
}
