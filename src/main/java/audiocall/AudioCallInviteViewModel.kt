/*
 * Handles the caller's side of a direct audio or video invite, reading the call info from the
 * saved state. `sendInvite` may first ask the user to bind a mobile number. Otherwise it posts a
 * direct-call request and routes to the call screen with the server's reply. `cancelCall` and
 * `rejectCall` send only the invite id and ignore the reply. Results reach the UI through LiveData
 * signals posted from the observers, and `bindMobileEvent` is the one exposed here.
 */
package audiocall

import androidx.lifecycle.LiveData
import app.http.ApiObserver
import resource.Resource
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import app.social.UserStore
import balance.BalanceViewModel
import callinfo.CallInfoMapper
import chat.ui.AudioCallRouter
import com.welvidor.ivp.core.api.model.DirectCallResponse
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.natives.ivp.common.http.ApiException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

// Also used by video call feature.
class AudioCallInviteViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
) : BalanceViewModel() {

    /**
     * Fails with a NullPointerException when the ViewModel is built if the "CALL_INFO" entry is
     * absent. Every method relies on it being present.
     */
    private val callInfo = savedStateHandle.get<AudioCallInfo>("CALL_INFO")!!

    private val _insufficientSignal = MutableLiveData<Boolean>()

    /**
     * Set to `Resource(true)` both by the local pre-check in `sendInvite` and by the server error
     * 100347, so observers see one event for either path.
     */
    private val _bindMobileSignal = MutableLiveData<Resource<Boolean>>()
    val bindMobileEvent: LiveData<Resource<Boolean>> = _bindMobileSignal

    fun sendInvite() {
        // A video invite from a non-alias user with a null or empty mobile number stops here
        // without a network request. Audio invites and alias users skip this check.
        if (callInfo.video && !UserIdentityHelper.isCurrentAlias() && UserStore.getMobileNo().isNullOrEmpty()) {
            _bindMobileSignal.postValue(Resource(true))
            return
        }

        // Example: a video call sends sendType 1 and an audio call sends 2. The invite id travels
        // as "simulateId" while "inviteId" is fixed to "-1".
        val sendType = if (callInfo.video) 1 else 2
        val params = HashMap<String, Any>()
        params["sendType"] = sendType
        // `peer` must be non-null here or the request is never built.
        params["toUserId"] = callInfo.peer!!.userId
        params["inviteId"] = "-1"
        params["simulateId"] = callInfo.inviteId

        ServiceProvider.getService().directCall(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<DirectCallResponse>() {
                // The reply is mapped to a fresh call info and flagged as an invite call before
                // routing. The video flag of the original call info, not of the reply, picks the
                // video or audio screen.
                override fun onNext(t: DirectCallResponse) {
                    val callInfoParcel = CallInfoMapper.toCallInfo(t)
                    callInfoParcel.inviteCall = true
                    if (callInfo.video) {
                        AudioCallRouter.navigateToVideoCall(callInfoParcel)
                    } else {
                        AudioCallRouter.navigateToAudioCall(callInfoParcel, true)
                    }
                    _insufficientSignal.postValue(true)
                }

                override fun onResultError(e: ApiException?) {
                    // Code 100311 is reported through the inherited `_insufficient` signal and
                    // 100347 through the bind-mobile signal. A null exception or any other code
                    // goes to the base observer's handling.
                    when (e?.code) {
                        100311 -> {
                            this@AudioCallInviteViewModel._insufficient.postValue(true)
                        }

                        100347 -> {
                            this@AudioCallInviteViewModel._bindMobileSignal.postValue(Resource(true))
                        }

                        else -> super.onResultError(e)
                    }
                }
            })
    }

    /**
     * Sends the same simulateId used by `sendInvite`. The empty observer drops the reply.
     */
    fun cancelCall() {
        val params = HashMap<String, Any>()
        params["simulateId"] = callInfo.inviteId

        ServiceProvider.getService().cancelDirectCall(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(CancelCallObserver())
    }

    /**
     * Mirrors `cancelCall` with the reject endpoint, and its reply is dropped the same way.
     */
    fun rejectCall() {
        val params = HashMap<String, Any>()
        params["simulateId"] = callInfo.inviteId

        ServiceProvider.getService().rejectDirectCall(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(RejectCallObserver())
    }

    // Do not need result.
    private class RejectCallObserver : ApiObserver<Any>() {
        override fun onNext(t: Any) {
        }
    }

    // Do not need result.
    private class CancelCallObserver : ApiObserver<Any>() {
        override fun onNext(t: Any) {
        }
    }
}
