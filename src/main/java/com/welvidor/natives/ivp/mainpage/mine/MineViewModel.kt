/*
 * Backs a profile screen with the user's profile, coin and diamond balances, found gifts,
 * invitation-code binding, a geo flag and do-not-disturb switches, each exposed through a private
 * MutableLiveData and a public read-only LiveData. Profile, currency and gift data come from
 * callback requests through NetworkClient and an ApiObserver. Invitation, geo and disturb calls
 * are suspend requests through RequestHelper, launched in viewModelScope. Each toggle method reads
 * its switch's current LiveData value to choose the value it sends, then flips that LiveData only
 * on success. Running loadDisturbSettings before the disturb toggles makes those switches hold
 * server values rather than their false defaults.
 */
package com.welvidor.natives.ivp.mainpage.mine

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.AccountApi
import api.RoomApi
import balance.BalanceViewModel
import org.greenrobot.eventbus.EventBus
import com.google.gson.Gson
import com.welvidor.ivp.core.api.model.HostDisturbResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.mainpage.FoundGiftResponse
import com.welvidor.natives.ivp.common.bean.response.QueryCurrencyResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.NetworkClient
import app.network.RequestHelper
import app.network.ServiceProvider
import network.ifSuccessOrHandleError
import observer.ApiObserver
import org.json.JSONException
import org.json.JSONObject
import app.util.ApiParams
import app.mine.UserProfile
import app.common.ToastUtils
import app.social.UserStore
import util.parseIds
import javax.inject.Inject

@HiltViewModel
internal class MineViewModel @Inject constructor() : BalanceViewModel() {

    /**
     * The public LiveData fields share the same instance as their private backing fields, so
     * observers see every value assigned here.
     */
    private var mutableUserInfo = MutableLiveData<UserProfile>()
    var userInfo: LiveData<UserProfile> = mutableUserInfo

    private var mutableNeedLogin = MutableLiveData<Boolean>()
    var needLogin: LiveData<Boolean> = mutableNeedLogin

    private var mutableNoGift = MutableLiveData<Boolean>()

    private var mutableCoinAmount = MutableLiveData<Long>()
    var coinAmount: LiveData<Long> = mutableCoinAmount

    private var mutableDiamondNum = MutableLiveData<Long>()
    var diamondNum: LiveData<Long> = mutableDiamondNum

    /**
     * The switches start at false rather than null, so a toggle before any load sends its "turn
     * on" value, for example isOpen = 1 or harassSwitch = 2.
     */
    private var mutableDisturb = MutableLiveData(false)
    val disturb: LiveData<Boolean> = mutableDisturb

    private var mutableAudioDisturb = MutableLiveData(false)
    val audioDisturb: LiveData<Boolean> = mutableAudioDisturb

    private var mutableVideoDisturb = MutableLiveData(false)
    val videoDisturb: LiveData<Boolean> = mutableVideoDisturb

    private var mutableHarassSwitch = MutableLiveData(false)
    val harassSwitch: LiveData<Boolean> = mutableHarassSwitch

    private var mutableBindInvitationCodeSuccessEvent = MutableLiveData<Resource<Boolean>>()
    val bindInvitationCodeSuccessEvent: LiveData<Resource<Boolean>> =
        mutableBindInvitationCodeSuccessEvent


    private var mutableGeoState = MutableLiveData<Boolean>()
    val geoState: LiveData<Boolean> = mutableGeoState

    /**
     * On success the parsed profile replaces userInfo. If parsing returns null, userInfo keeps its
     * last value. A login failure reported by the observer sets needLogin to true instead.
     */
    fun loadUserInfo() {
        val params = ApiParams.commonParams(UserStore.getUid())
        val observable = RoomApi.sendAuthenticatedRequest(params, 1020)
        NetworkClient.service().request(observable)
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(json: JSONObject) {
                    val userProfile = parseUserInfo(json)
                    if (userProfile != null) {
                        mutableUserInfo.value = userProfile
                    }
                }

                override fun onNeedLogin() {
                    mutableNeedLogin.value = true
                }

            })
    }

    /**
     * Fields read with getInt, getLong or getString are required, because a missing key throws
     * JSONException and the whole profile is dropped as null. Fields read with optString, optInt
     * or optJSONObject fall back to empty or 0.
     */
    private fun parseUserInfo(jsonObj: JSONObject?): UserProfile? {
        jsonObj ?: return null

        val userProfile = UserProfile()
        try {
            userProfile.achieveLevel = jsonObj.getInt("achieveLevel")
            userProfile.level = jsonObj.getInt("level")
            userProfile.richLevel = jsonObj.getInt("richLevel")
            userProfile.vip = jsonObj.getInt("vip")
            userProfile.gender = jsonObj.getInt("gender")
            userProfile.isHost = jsonObj.getInt("isAuthentication") == 1
            userProfile.goodNum = jsonObj.getInt("goodnum")
            userProfile.roomNotification = jsonObj.getString("pnotice")
            userProfile.mobileNo = jsonObj.optString("mobileNo")
            userProfile.richExp = jsonObj.getLong("levelamount")
            // A next-level value of -1 is replaced by the current amount. For example, levelamount
            // 5000 with nextlevelamount -1 gives nextRichExp 5000. The same rule is applied to
            // host, charm and VIP experience below.
            if (jsonObj.getLong("nextlevelamount") == -1L) {
                userProfile.nextRichExp = jsonObj.getLong("levelamount")
            } else {
                userProfile.nextRichExp = jsonObj.getLong("nextlevelamount")
            }
            userProfile.hostExp = jsonObj.getLong("levelscore")
            if (jsonObj.getLong("nextlevelscore") == -1L) {
                userProfile.nextHostExp = jsonObj.getLong("levelscore")
            } else {
                userProfile.nextHostExp = jsonObj.getLong("nextlevelscore")
            }
            userProfile.charmLevel = jsonObj.getInt("charmLevel")
            userProfile.charmExp = jsonObj.getLong("currCharmValue")
            if (jsonObj.getLong("nextCharmValue") == -1L) {
                userProfile.nextCharmExp = jsonObj.getLong("currCharmValue")
            } else {
                userProfile.nextCharmExp = jsonObj.getLong("nextCharmValue")
            }
            userProfile.vipExp = jsonObj.getLong("vipChargeAmt")
            if (jsonObj.getLong("nextVipChargeAmt") == -1L) {
                userProfile.nextVipExp = jsonObj.getLong("vipChargeAmt")
            } else {
                userProfile.nextVipExp = jsonObj.getLong("nextVipChargeAmt")
            }
            val badgeIds = jsonObj.getString("badgeIds")
            // richLevel is set earlier in this block and is passed to parseIds along with the
            // comma-separated badge ids.
            userProfile.badges = parseIds(badgeIds, ",", userProfile.richLevel)
            // familyRoleInfo is optional, and when it is absent familyNum and familyId keep
            // whatever UserProfile starts with.
            val familyRoleInfo = jsonObj.optJSONObject("familyRoleInfo")
            familyRoleInfo?.let {
                userProfile.familyNum = it.optInt("familyNum")
                userProfile.familyId = it.optInt("familyId")
            }
            userProfile.realLoveNum = jsonObj.optInt("realLoveNum")
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
        return userProfile
    }

    /**
     * Both balances come from the same response, so coinAmount and diamondNum update together on
     * each successful query.
     */
    fun loadCoinAmount() {
        val params = ApiParams.imiParams(UserStore.getUid())
        val observable = AccountApi.queryCurrency(params, 2377)
        NetworkClient.service().request(observable)
            .subscribe(object : ApiObserver<QueryCurrencyResponse>() {
                override fun onNext(response: QueryCurrencyResponse) {
                    mutableCoinAmount.value = response.amount
                    mutableDiamondNum.value = response.diamondNum
                }
            })
    }

    /**
     * The code is sent as the single body field inviteCode, and the raw HttpResult is returned for
     * the caller to branch on.
     */
    private suspend fun requestBindInvitationCode(code: String): HttpResult<*> {
        val params: HashMap<String, Any> = hashMapOf("inviteCode" to code)
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.bindInviteCode(
                body = ServiceProvider.createRequestBody(params)
            )
        }
    }

    /**
     * An empty code shows a toast and sends no request. A blank but non-empty code still goes to
     * the server.
     */
    fun bindInvitationCode(code: String) {
        if (code.isEmpty()) {
            ToastUtils.show("邀请码不能为空")
            return
        }

        viewModelScope.launch {
            requestBindInvitationCode(
                code = code
            ).ifSuccessOrHandleError {
                // A new Resource is posted on each success, so repeated successful binds each emit
                // a distinct value. Failures are handled inside ifSuccessOrHandleError and post
                // nothing here.
                mutableBindInvitationCodeSuccessEvent.value = Resource(true)
            }
        }
    }

    /**
     * The whole JSON reply is converted back to a string and parsed again with Gson into
     * FoundGiftResponse.
     */
    fun loadFoundGifts() {
        val params = ApiParams.versionParams(UserStore.getUid(), "1.0.0")
        val observable = RoomApi.sendAuthenticatedRequest(params, 2315)
        NetworkClient.service().request(observable)
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(json: JSONObject) {
                    val str = json.toString()
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            val foundGiftResponse: FoundGiftResponse =
                                Gson().fromJson(str, FoundGiftResponse::class.java)
                            // The parsed response is posted as a sticky EventBus event, so
                            // subscribers that register later still receive the latest one.
                            EventBus.getDefault().postSticky(foundGiftResponse)
                            val result = foundGiftResponse.result
                            mutableNoGift.value = !result.isNullOrEmpty()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    private suspend fun requestGeoState(checked: Boolean): HttpResult<*> {
        // The flag is sent as 1 for checked and 0 for unchecked.
        val params: HashMap<String, Any> = hashMapOf("geoState" to if (checked) 1 else 0)
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.setHiddenGeo(
                body = ServiceProvider.createRequestBody(params)
            )
        }
    }

    /**
     * On success geoState takes the requested value. On failure the error is handled and geoState
     * is set to the opposite value, so a switch bound to it returns to its previous position. For
     * example, checked = true that fails leaves geoState false.
     */
    fun updateGeoState(checked: Boolean) {
        viewModelScope.launch {
            val result = requestGeoState(checked)
            if (result is HttpResult.Success) {
                mutableGeoState.value = checked
            } else {
                RequestHelper.handleError(result)
                mutableGeoState.value = !checked
            }
        }
    }

    /**
     * A failed load is ignored and the three switches keep their current values. On success each
     * server flag equal to 1 becomes true and any other value becomes false.
     */
    fun loadDisturbSettings() {
        viewModelScope.launch {
            val result = requestHostDisturb()
            if (result is HttpResult.Success) {
                val data = result.data
                mutableDisturb.value = data.disturb == 1
                mutableAudioDisturb.value = data.audioDisturb == 1
                mutableVideoDisturb.value = data.videoDisturb == 1
            }
        }
    }

    /**
     * Both this and resetHarassSwitch change only local state and send no request.
     */
    fun setHarassSwitch(value: Boolean) {
        mutableHarassSwitch.value = value
    }

    private suspend fun requestHostDisturb(): HttpResult<HostDisturbResponse> {
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.getHostDisturb(
                body = ServiceProvider.createRequestBody()
            )
        }
    }


    /**
     * The value sent is the opposite of the current switch: false sends isOpen = 1, while true or
     * null sends 0. withContext moves this request onto Dispatchers.IO.
     */
    private suspend fun requestAudioDisturb(): HttpResult<*> {
        val params: HashMap<String, Any> =
            hashMapOf("isOpen" to if (mutableAudioDisturb.value == false) 1 else 0)
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.audioService.setAudioDisturb(
                    body = ServiceProvider.createRequestBody(params)
                )
            }
        }
    }


    fun toggleAudioDisturb() {
        viewModelScope.launch {
            val result = requestAudioDisturb()
            // The current state is read once the request has returned
            val originAudioDisturbState = mutableAudioDisturb.value
            if (result is HttpResult.Success) {
                // The switch is flipped only after the server accepts the change. For example,
                // false becomes true after isOpen = 1 succeeds.
                mutableAudioDisturb.value = originAudioDisturbState == false
            } else {
                RequestHelper.handleError(result)
                // On failure the same value is reassigned, which re-emits it to observers without
                // changing the state.
                mutableAudioDisturb.value = originAudioDisturbState
            }
        }
    }

    /**
     * Uses the same rule as requestAudioDisturb: a current false sends disturb = 1, anything else
     * sends 0.
     */
    private suspend fun requestDisturb(): HttpResult<*> {
        val params: HashMap<String, Any> =
            hashMapOf("disturb" to if (mutableDisturb.value == false) 1 else 0)
        return withContext(Dispatchers.IO) {
            RequestHelper.requestDataDefault {
                ServiceProvider.audioService.setHostDisturb(
                    body = ServiceProvider.createRequestBody(params)
                )
            }
        }
    }

    /**
     * Works like toggleAudioDisturb. The state is read after the request returns, then flipped on
     * success or re-emitted unchanged on failure.
     */
    fun toggleDisturb() {
        viewModelScope.launch {
            val result = requestDisturb()
            val originDisturbState = mutableDisturb.value
            if (result is HttpResult.Success) {
                mutableDisturb.value = originDisturbState == false
            } else {
                RequestHelper.handleError(result)
                mutableDisturb.value = originDisturbState
            }
        }
    }

    /**
     * A current false sends isOpen = 1, anything else sends 0. Unlike the audio and host-disturb
     * requests, this one is not wrapped in withContext(Dispatchers.IO).
     */
    private suspend fun requestVideoDisturb(): HttpResult<*> {
        val params: HashMap<String, Any> =
            hashMapOf("isOpen" to if (mutableVideoDisturb.value == false) 1 else 0)
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.setVideoDisturb(
                body = ServiceProvider.createRequestBody(params)
            )
        }
    }

    /**
     * The video switch is flipped only on success, and on failure its prior value is re-emitted
     * after the error is handled.
     */
    fun toggleVideoDisturb() {
        viewModelScope.launch {
            val result = requestVideoDisturb()
            val originVideoDisturbState = mutableVideoDisturb.value
            if (result is HttpResult.Success) {
                mutableVideoDisturb.value = originVideoDisturbState == false
            } else {
                RequestHelper.handleError(result)
                mutableVideoDisturb.value = originVideoDisturbState
            }
        }
    }

    /**
     * This switch uses 2 and 1 rather than 1 and 0: a current false sends 2, while true or null
     * sends 1.
     */
    private suspend fun requestHarassSwitch(): HttpResult<*> {
        val params: HashMap<String, Any> =
            hashMapOf("harassSwitch" to if (mutableHarassSwitch.value == false) 2 else 1)
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.setupHarass(
                body = ServiceProvider.createRequestBody(params)
            )
        }
    }

    /**
     * For example, a switch at false sends harassSwitch = 2 and becomes true on success. On
     * failure it is re-emitted as false.
     */
    fun toggleHarassSwitch() {
        viewModelScope.launch {
            val result = requestHarassSwitch()
            val originHarassSwitch = mutableHarassSwitch.value
            if (result is HttpResult.Success) {
                mutableHarassSwitch.value = originHarassSwitch == false
            } else {
                RequestHelper.handleError(result)
                mutableHarassSwitch.value = originHarassSwitch
            }
        }
    }

    /**
     * Clears the switch locally without telling the server, so a later toggle sends 2 again.
     */
    fun resetHarassSwitch() {
        mutableHarassSwitch.value = false
    }
}
