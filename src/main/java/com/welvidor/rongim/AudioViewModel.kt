/*
 * Starts one-to-one voice and video calls and gates them on the user's verification and audit
 * state. Each check or call fires a request through ServiceProvider.audioService, maps the
 * response through EmptyResponseMapper and reacts in an ApiObserver callback. Results reach the
 * screen in two ways: some are posted to private MutableLiveData fields exposed as read-only
 * LiveData, and some are shown as toasts or trigger navigation through AudioCallRouter. The
 * injected RongConnectionManager is consulted before any call request, and handleCall decides
 * whether inviteCall runs straight away or whether the screen is asked first through the alert or
 * title stream.
 */
package com.welvidor.rongim

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import chat.ui.AudioCallRouter
import com.welvidor.ivp.core.api.model.DirectCallResponse
import com.welvidor.ivp.core.api.model.InviteCallResponse
import com.welvidor.ivp.core.api.model.SocialAuditStatusResponse
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.natives.ivp.common.http.ApiException
import app.common.AppConfig
import app.common.ToastUtils
import callinfo.CallInfoMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import app.chat.RongConnectionManager
import javax.inject.Inject
import app.network.ServiceProvider
import api.ApiObserver
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import app.social.UserStore

@HiltViewModel
class AudioViewModel @Inject constructor() : ViewModel() {

    @Inject
    lateinit var sp: SharedPreferences

    @Inject
    lateinit var imConnectManager: RongConnectionManager

    private val mutableHint = MutableLiveData<String>()

    var hint: LiveData<String> = mutableHint


    private val mutableLoginPrompt = MutableLiveData<Boolean>()

    var loginPrompt: LiveData<Boolean> = mutableLoginPrompt

    private val mutableCallStarted = MutableLiveData<Boolean>()

    var callStarted: LiveData<Boolean> = mutableCallStarted

    private val mutableCallInfo = MutableLiveData<AudioCallInfo>()

    /**
     * 通话信息
     */
    var callInfo: LiveData<AudioCallInfo> = mutableCallInfo

    private val mutableTitle = MutableLiveData<String>()

    var title: LiveData<String> = mutableTitle


    private val mutableAlert = MutableLiveData<String>()

    var alert: LiveData<String> = mutableAlert

    private val mutableAuthRequired = MutableLiveData<Boolean>()

    var authRequired: LiveData<Boolean> = mutableAuthRequired

    private val mutableCallBlocked = MutableLiveData<Boolean>()

    var callBlocked: LiveData<Boolean> = mutableCallBlocked

    /**
     * Both branches end by posting true to loginPrompt. An unverified user gets it at once; a
     * verified user gets it only if checkOrderAuthority runs its action, so a failed audit check
     * posts nothing.
     */
    fun startCall() {

        if (isAuthenticated()) {
            checkOrderAuthority {
                mutableLoginPrompt.value = true
            }
        } else {
            mutableLoginPrompt.value = true
        }
    }

    /**
     * The action runs only when orderStatus is non-zero and audit is exactly 1. If orderStatus is
     * 0, the user sees a toast and the audit value is never read.
     */
    fun checkOrderAuthority(action: () -> Unit) {
        val params = hashMapOf<String, Any>()
        ServiceProvider.audioService.getSocialAuditStatus(
            ServiceProvider.createRequestBody(params)
        )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<SocialAuditStatusResponse>() {
                override fun onNext(response: SocialAuditStatusResponse) { //是否有接单权限
                    if (response.orderStatus == 0) { //暂无权限
                        ToastUtils.show("暂无权限")
                        return
                    }
                    // Audit values other than 0 and 1 match no branch, so the user gets neither a
                    // toast nor the action.
                    when (response.audit) {
                        0 -> {
                            ToastUtils.show("资料审核中")
                        }

                        1 -> { //可以接单
                            action()
                        }
                    }
                }
            })
    }

    /**
     * This check is looser than checkOrderAuthority. It ignores orderStatus, and any audit value
     * other than 0 runs the callback, so audit 2 passes here but not there.
     */
    fun checkAuditStatus(notAuditing: () -> Unit) {
        val params = hashMapOf<String, Any>()
        ServiceProvider.audioService.getSocialAuditStatus(
            ServiceProvider.createRequestBody(params)
        )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<SocialAuditStatusResponse>() {
                override fun onNext(response: SocialAuditStatusResponse) {
                    if (response.audit == 0) {
                        ToastUtils.show("资料审核中")
                    } else {
                        notAuditing()
                    }
                }
            })
    }

    /**
     * When ensureNetworkAvailable returns true, the method returns before any request is made.
     */
    fun sendDirectCall(targetId: String, video: Boolean = true) {
        if (imConnectManager.ensureNetworkAvailable()) return
        val params = hashMapOf<String, Any>()
        params["toUserId"] = targetId
        // The server is sent 1 for video and 2 for voice. The same mapping is used in inviteCall.
        params["sendType"] = if (video) {
            1
        } else {
            2
        }
        ServiceProvider.audioService.requestInviteCall(
            ServiceProvider.createRequestBody(params)
        )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<InviteCallResponse>() {
                override fun onNext(response: InviteCallResponse) {
                    // If the mapper returns null, nothing is posted and no navigation happens, so
                    // callStarted stays unchanged.
                    CallInfoMapper.toCallInfo(response)?.let { autoCallInfo ->
                        autoCallInfo.video = video
                        mutableCallStarted.value = true
                        AudioCallRouter.navigateToInviteCall(autoCallInfo)
                    }
                }
            })
    }

    /**
     * With enable false, every other check is skipped. Otherwise, take a level-5 video call with
     * hide_fee off: neither condition holds, so targetId goes to alert and no request is sent. A
     * voice call in the same case goes to title instead. Level 7 or higher, or hide_fee on, calls
     * inviteCall directly.
     */
    fun handleCall(targetId: String, level: Int, isVideo: Boolean, enable: Boolean = true) {
        if (!enable) {
            inviteCall(targetId, isVideo)
            return
        }
        if (AppConfig.getConfig().isEnabled("hide_fee") || level >= 7) {
            inviteCall(targetId, isVideo)
        } else {
            if (isVideo) {
                mutableAlert.value = targetId
            } else {
                mutableTitle.value = targetId
            }
        }
    }

    fun inviteCall(targetId: String, isVideo: Boolean) {

        if (imConnectManager.ensureNetworkAvailable()) {
            return
        }
        val params = hashMapOf<String, Any>()
        params["sendType"] = if (isVideo) {
            1
        } else {
            2
        }
        // The target id is sent through stripEtpPrefix, while inviteId is fixed at "-1" for a call
        // started from this side.
        params["toUserId"] = UserIdentityHelper.stripEtpPrefix(targetId)
        params["inviteId"] = "-1"
        ServiceProvider.audioService.requestDirectCall(
            ServiceProvider.createRequestBody(params)
        )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<DirectCallResponse>() {
                override fun onNext(response: DirectCallResponse) {
                    val callInfo = CallInfoMapper.toCallInfo(response)
                    // callStarted is posted before navigation. Video calls use the video route;
                    // voice calls use the audio route with isInviter set to true.
                    mutableCallStarted.value = true
                    if (isVideo) {
                        AudioCallRouter.navigateToVideoCall(callInfo)
                    } else {
                        AudioCallRouter.navigateToAudioCall(callInfo, isInviter = true)
                    }
                }

                // Only code 100311 is handled here, and it flags authRequired. Every other code,
                // and a null exception, falls through to the superclass handling.
                override fun onResultError(e: ApiException?) {
                    when (e?.code) {
                        100311 -> {
                            mutableAuthRequired.value = true
                        }

                        else -> super.onResultError(e)
                    }
                }
            })
    }

    /**
     * The stored flag must equal exactly 1 to count as verified.
     */
    fun isAuthenticated(): Boolean = UserStore.getUser().getIsAuthenticated() == 1

}
