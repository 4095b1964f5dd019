/*
 * Backs a profile screen. Each load or update method builds a parameter map, sends it through
 * ServiceProvider.audioService and unwraps the reply with EmptyResponseMapper. In an ApiObserver
 * callback it then pushes the result into a private MutableLiveData, which the screen reads
 * through its LiveData twin. Some replies also have side effects beyond the screen: a sticky
 * identity event on EventBus, flags in SharedPreferences, the hasWxGift flag in UserStore and a
 * cached copy in UserInMemoryDatasource. Report and remark lookups run as coroutines on
 * viewModelScope, while the preference write after loading basic info runs on the injected
 * appScope.
 */
package com.welvidor.natives.ivp.profile

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.api.model.MyBasicInfoResponse
import com.welvidor.ivp.core.api.model.MyProfileResponse
import com.welvidor.ivp.core.api.model.PreviousUserInfo
import com.welvidor.ivp.core.api.model.SocialProfileResponse
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ServiceProvider
import observer.ApiObserver
import app.profile.ProfileFilterType
import app.remark.RemarkRepository
import app.retry.EmptyResponseMapper
import app.social.OnGetIdentityEvent
import app.social.ReportRepository
import app.social.UserStore

@HiltViewModel
class ProfileDetailViewModel @Inject constructor(
    private val myInfoDatasource: UserInMemoryDatasource,
    private val remarkRepository: RemarkRepository,
    private val reportUseCase: ReportRepository,
    private val appScope: CoroutineScope,
    private val sp: SharedPreferences,
) : ViewModel() {

    /**
     * Each private MutableLiveData is written only inside this class; the paired public property
     * is the same object cast to LiveData, so the screen can observe it but not set it.
     */
    private val remarkLoading = MutableLiveData<Boolean>()
    val remarkLoadingState = remarkLoading as LiveData<Boolean>

    private val myProfile = MutableLiveData<MyProfileResponse>()
    val myProfileState = myProfile as LiveData<MyProfileResponse>

    private val socialProfile = MutableLiveData<SocialProfileResponse>()
    val socialProfileState = socialProfile as LiveData<SocialProfileResponse>

    private val myBasicInfo = MutableLiveData<MyBasicInfoResponse>()
    val myBasicInfoState = myBasicInfo as LiveData<MyBasicInfoResponse>

    private val updating = MutableLiveData<Boolean>()
    var updatingState = updating as LiveData<Boolean>

    private val settingsMap = MutableLiveData<HashMap<String, Any>>()
    var settingsMapState = settingsMap as LiveData<HashMap<String, Any>>

    private val femaleAllow = MutableLiveData<Boolean>()
    var femaleAllowState = femaleAllow as LiveData<Boolean>

    private val targetRemark = MutableLiveData<String>()
    var targetRemarkState = targetRemark as LiveData<String>

    private val reportSuccess = MutableLiveData<Boolean>()
    var reportSuccessState = reportSuccess as LiveData<Boolean>

    /** That the viewed user has shielded the viewer; no answer of the backend tells it, so nothing sets it. */
    val blockedEvent: LiveData<Boolean> = MutableLiveData()

    /**
     * Sends an empty parameter map; the reply's userType goes out as a sticky event, so
     * subscribers that register later still receive the latest one.
     */
    fun loadPreviousUserInfo() {
        val paramsMap = hashMapOf<String, Any?>()
        ServiceProvider.audioService.getPreviousUserInfo(ServiceProvider.createRequestBody(paramsMap))
            .map(EmptyResponseMapper<PreviousUserInfo>())
            .subscribe(object : ApiObserver<PreviousUserInfo>() {
                override fun onNext(userInfo: PreviousUserInfo) {
                    EventBus.getDefault().postSticky(OnGetIdentityEvent(userInfo.userType))
                    // Only femaleAllow == 1 counts as allowed; 0, 2 or any other value gives
                    // false.
                    femaleAllow.value = userInfo.femaleAllow == 1
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure femaleAllow still gets a value, false, so an observer waiting on
                    // it is not left without an answer.
                    femaleAllow.value = false
                }
            })
    }

    fun loadMyBasicInfo() {
        val map = hashMapOf<String, Any?>()
        ServiceProvider.audioService.getMyBasicInfo(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper<MyBasicInfoResponse>())
            .subscribe(object : ApiObserver<MyBasicInfoResponse>() {
                override fun onNext(myBasicInfo: MyBasicInfoResponse) {
                    this@ProfileDetailViewModel.myBasicInfo.value = myBasicInfo
                    UserStore.updateHasWxGift(myBasicInfo.weiXinUser == 1)
                    myInfoDatasource.addBasicInfo(myBasicInfo)
                    // The preference write is launched on appScope rather than viewModelScope, so
                    // it is not cancelled if the ViewModel is cleared right after the reply
                    // arrives.
                    appScope.launch { saveWallFlags(myBasicInfo) }
                }
            })
    }

    fun updateSetting(key: ProfileFilterType, oldValue: Any, value: Any) {
        // 存与现有值不一样的才进行请求
        if (oldValue == value) {
            return
        }
        // updating stays true from here until the request ends; both the success and the error
        // callbacks reset it to false.
        updating.value = true
        val paramsMap = hashMapOf<String, Any>()
        paramsMap[key.label] = value
        ServiceProvider.audioService.updateSetting(ServiceProvider.createRequestBody(paramsMap))
            .map(EmptyResponseMapper<Any>())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(response: Any) {
                    updating.value = false
                    // settingsMap receives only this one key and its new value, not the full set
                    // of settings; for example, changing a key whose label is "x" from 1 to 2
                    // publishes {x=2}.
                    settingsMap.value = paramsMap
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    updating.value = false
                }
            })
    }

    fun updateProfile(
        sex: String = "",
        avatar: String = "",
        mobile: String = "",
        audioUrl: String = "",
        audioTime: Int = 0,
        signature: String = "",
        nickname: String = "",
        age: Int = 0,
        height: Int = 0,
        profession: String = "",
        education: String = "",
        house: String = "",
        marriage: String = "",
        hometown: String = "",
        income: String = "",
    ) {
        // Every field is put into the map, so an argument the caller leaves out is sent as its
        // default, an empty string or 0. The sex argument is not sent at all and only steers the
        // success branch.
        val paramsMap = hashMapOf<String, Any?>()
        paramsMap["avatar"] = avatar
        paramsMap["phone"] = mobile
        paramsMap["audioAddress"] = audioUrl
        paramsMap["audioTime"] = audioTime
        paramsMap["signature"] = signature
        paramsMap["nickName"] = nickname
        paramsMap["age"] = age
        paramsMap["height"] = height
        paramsMap["vocation"] = profession
        paramsMap["education"] = education
        paramsMap["house"] = house
        paramsMap["marriage"] = marriage
        paramsMap["hometown"] = hometown
        paramsMap["minMonthIncome"] = income

        ServiceProvider.audioService.updateProfile(ServiceProvider.createRequestBody(paramsMap))
            .map(EmptyResponseMapper<Any>())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    // Only when sex equals this literal is previous user info reloaded; any other
                    // value, including the default empty string, sets remarkLoading to true
                    // instead.
                    if (sex == "女") {
                        loadPreviousUserInfo()
                    } else {
                        remarkLoading.value = true
                    }
                }
            })
    }

    fun loadMyProfile() {
        val map = hashMapOf<String, Any?>()
        ServiceProvider.audioService.getMyProfile(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper<MyProfileResponse>())
            .subscribe(object : ApiObserver<MyProfileResponse>() {
                override fun onNext(myProfileResponse: MyProfileResponse) {
                    myProfile.value = myProfileResponse
                    // personality_switch is true only when recommendSetup == 1; apply writes in
                    // the background and reports no failure.
                    sp.edit()
                        .putBoolean("personality_switch", myProfileResponse.recommendSetup == 1)
                        .apply()
                }
            })
    }

    fun loadSocialProfile(userId: Int) {
        val map = hashMapOf<String, Any?>()
        map["userId"] = userId
        ServiceProvider.audioService.getSocialProfile(ServiceProvider.createRequestBody(map))
            .map(EmptyResponseMapper<SocialProfileResponse>())
            .subscribe(object : ApiObserver<SocialProfileResponse>() {
                override fun onNext(socialProfileResponse: SocialProfileResponse) {
                    socialProfile.value = socialProfileResponse
                }
            })
    }

    /**
     * Runs on Dispatchers.IO; giftState and rechargeState each become true only when equal to 1.
     */
    private suspend fun saveWallFlags(myBasicInfo: MyBasicInfoResponse) = withContext(Dispatchers.IO) {
        sp.edit()
            .putBoolean("wall_gift", myBasicInfo.giftState == 1)
            .putBoolean("wall_recharge", myBasicInfo.rechargeState == 1)
            .apply()
    }

    fun reportUser(userId: Int, complainType: Int) {
        // The report runs on viewModelScope, so it is cancelled when the ViewModel is cleared.
        // reportSuccess is only ever set to true and never reset, but each success still sets the
        // value again and notifies observers.
        viewModelScope.launch {
            reportUseCase.reportUser(userId.toString(), complainType) {
                reportSuccess.value = true
            }
        }
    }

    fun updateTargetRemark(targetId: String, nickname: String) {
        viewModelScope.launch {
            val remark = remarkRepository.getRemark(targetId)
            // A null or empty remark falls back to the nickname: getRemark returning "" for
            // nickname "nick" publishes "nick".
            targetRemark.value = if (remark.isNullOrEmpty()) nickname else remark
        }
    }
}
