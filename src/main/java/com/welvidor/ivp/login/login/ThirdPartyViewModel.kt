/*
 * Handles third-party login. fetchWeChatUserInfo turns a WeChat response into an open id and
 * nickname and chains into requestThirdPartyLogin. That method posts the login request, stores the
 * returned user and account, and then runs the post-login steps. Both requests set the inherited
 * loading flag on subscribe and clear it when they finish.
 */
package com.welvidor.ivp.login.login

import android.text.TextUtils
import api.RoomApi
import app.chat.AudioRingState
import app.chat.CallModeStore
import app.network.ApiObserver
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.login.BaseLoginViewModel
import app.im.util.AccountRepository
import app.im.util.ActivityStackManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.HashMap
import javax.inject.Inject
import app.network.NetworkClient
import org.json.JSONObject
import app.util.ApiParams
import androidx.lifecycle.MutableLiveData
import app.social.UserStore
import app.common.Logger

@HiltViewModel
open class ThirdPartyViewModel @Inject constructor(
    userInMemoryDatasource: UserInMemoryDatasource,
    flavorChannelAuthController: CallModeStore,
) : BaseLoginViewModel(userInMemoryDatasource, flavorChannelAuthController) {

    /**
     * Separate from the inherited loading flag; the shown code only posts true to it, after the
     * WeChat info has come back.
     */
    val loadingState = MutableLiveData<Boolean>()

    /**
     * updateWeiMaiAuth runs for every response before the code check; a response whose code is not
     * 200 causes nothing further here.
     */
    fun requestThirdPartyLogin(openId: String, map: HashMap<String, Any?>) {
        NetworkClient.getInstance().request(
            RoomApi.sendRequestForObject(map, 1040)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
        ).subscribe(object :
                ApiObserver<JSONObject>() {
                override fun onNext(data: JSONObject) {
                    val dataString = data.toString()
                    updateWeiMaiAuth(data)
                    if (!TextUtils.isEmpty(dataString) && 200 == data
                        .optInt("code")
                    ) {
                        // Compared before saveLoginUser overwrites the stored user, so the ring
                        // state learns whether a different account signed in; for example, stored
                        // uid 5 and returned uid 7 gives true.
                        val isDifferentUid = UserStore.getUid() != data.optInt("uid")
                        UserStore.saveLoginUser(data, "", "", openId, 1)
                        AccountRepository.saveAccountFromJson(data, "", "", false, openId)
                        AudioRingState.updateRingState(isDifferentUid)

                        // ActivityStackManager.onLogin and the success event run only from the
                        // callback passed to requestCheckInfoCompleted.
                        requestCheckInfoCompleted({
                            ActivityStackManager.onLogin()
                            postLoginSuccessEvent()
                        })
                    }
                }
            })
    }

    fun fetchWeChatUserInfo(response: String?) {
        val map = ApiParams.getParamForWXUserInfoMap(response)
        NetworkClient.getInstance().request(
            RoomApi.sendAuthenticatedRequest(map, 2172)
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
        ).subscribe(
            object :
                ApiObserver<JSONObject>() {
                override fun onNext(data: JSONObject) {
                    Logger.i(data.toString())
                    val openId = data.optString("openId")
                    // The open id and nickname go in with fixed arguments, and the open id is
                    // passed again separately so the stored user keeps it.
                    val map = ApiParams.getThirdPartyLoginParams("", openId, "0", data.optString("nickname"), "3")
                    requestThirdPartyLogin(openId, map)
                    loadingState.postValue(true)
                }
            })
    }
}
