/*
 * Resets a user's password by sending the phone number, new password and code as one authenticated
 * request, with the inherited loading flag on while it runs. On success it posts true to result,
 * shows a toast and stores the new password both in UserStore and through the base class's saved
 * password login. An API error with code 10021 goes to errorSignal, and every other result error
 * takes the observer's default handling.
 */
package com.welvidor.ivp.login.code

import androidx.lifecycle.LiveData
import app.util.ApiParams
import app.chat.CallModeStore
import app.common.ToastUtils
import app.network.NetworkClient
import app.social.UserStore
import api.RoomApi
import bp.ApiObserver
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.login.BaseLoginViewModel
import com.welvidor.ivp.login.R
import com.welvidor.natives.ivp.common.http.ApiException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import resource.Resource
import androidx.lifecycle.MutableLiveData

/**
 * Verification code ViewModel.
 *
 */
@HiltViewModel
class VerificationCodeViewModel @Inject constructor(
    userInMemoryDatasource: UserInMemoryDatasource,
    flavorChannelAuthController: CallModeStore
) : BaseLoginViewModel(userInMemoryDatasource, flavorChannelAuthController) {

    /**
     * This class only ever writes true here, and only on success, so observers read any value as a
     * completed reset.
     */
    private val mutableResult = MutableLiveData<Resource<Boolean>>()
    val result: LiveData<Resource<Boolean>> = mutableResult

    /**
     * Public and reassignable; this class sets it to true only for error code 10021, keeping that
     * case apart from the generic error handling.
     */
    var errorSignal = MutableLiveData<Resource<Boolean>>()

    fun resetPassword(phoneNumber: String, password: String, code: String) {
        val params = ApiParams.resetPasswordParams(phoneNumber, password, code)
        NetworkClient.instance
            .schedule(
                RoomApi.sendAuthenticatedRequest(params, 2402)
                    .doOnSubscribe { loading.setValue(true) }
                    .doFinally { loading.setValue(false) }
            )
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(o: Any) {
                    mutableResult.setValue(Resource(true))
                    ToastUtils.show(R.string.imi_toast_modify_psw_success)
                    UserStore.updatePassword(password)
                    savePasswordLogin(phoneNumber, password)
                }

                override fun onResultError(ex: ApiException) {
                    if (ex.code == 10021) {
                        errorSignal.setValue(Resource(true))
                    } else {
                        super.onResultError(ex)
                    }
                }
            })
    }
}
