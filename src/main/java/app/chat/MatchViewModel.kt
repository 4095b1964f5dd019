/*
 * Tracks whether the user is audio-matching, video-matching or idle, and sends the start and stop
 * requests that each change needs. startMatch and stopMatching are the entry points. They read the
 * current MatchState, stop the other kind of match through applyMatch, start the wanted kind
 * through requestMatchByRole, and then store the new state. Authenticated users go through the
 * startAuthenticatedMatch and stopAuthenticatedMatch endpoints, and all others through startMatch
 * and stopMatch. Failed start requests put the state back to NONE.
 */
package app.chat

import android.os.Looper
import androidx.lifecycle.LiveData
import api.ApiObserver
import balance.BalanceViewModel
import com.welvidor.natives.ivp.common.http.ApiException
import app.common.ToastUtils
import javax.inject.Inject
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import androidx.lifecycle.MutableLiveData

/**
 * Manages the match-making state machine (audio / video matching).
 */
class MatchViewModel @Inject constructor() : BalanceViewModel() {

    // ---- State ----

    private val mutableState = MutableLiveData<MatchState>()
    var state: LiveData<MatchState> = mutableState

    private val mutableMessage = MutableLiveData<String?>()
    val message: LiveData<String?> = mutableMessage

    /**
     * Starts at NONE so that observers see an idle state before any match call is made.
     */
    init {
        setState(MatchState.NONE)
    }

    // ---- Match Lifecycle ----

    fun isAudioMatching(): Boolean = mutableState.value == MatchState.AUDIO

    fun isVideoMatching(): Boolean = mutableState.value == MatchState.VIDEO

    fun resetState() {
        setState(MatchState.NONE)
    }

    /**
     * On the main thread the value is set at once, so the isAudioMatching and isVideoMatching
     * checks in startMatch see it straight away. On other threads LiveData needs postValue, and
     * the new state only appears once the main thread runs it.
     */
    private fun setState(newState: MatchState) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mutableState.value = newState
        } else {
            mutableState.postValue(newState)
        }
    }

    /**
     * Posts the value rather than setting it, so the null reaches observers later even when this
     * is called on the main thread.
     */
    fun clearMessage() {
        mutableMessage.postValue(null)
    }

    /**
     * Example: the state is AUDIO and videoMatch is true. applyMatch(false) stops audio and resets
     * the state to NONE, so the video check passes, a video request is sent and the state becomes
     * VIDEO. Calling again while the state is VIDEO sends no new request.
     */
    fun startMatch(videoMatch: Boolean = false) {
        if (videoMatch) {
            if (isAudioMatching()) {
                applyMatch(false)
                ToastUtils.show("已终止音频匹配")
            }
            if (!isVideoMatching()) {
                requestMatchByRole(true)
            }
            setState(MatchState.VIDEO)
        } else {
            if (isVideoMatching()) {
                applyMatch(true)
                ToastUtils.show("已终止视频匹配")
            }
            if (!isAudioMatching()) {
                requestMatchByRole(false)
            }
            setState(MatchState.AUDIO)
        }
    }

    fun stopMatching() {
        // At most one branch can run because the state holds one value. When the state is already
        // NONE, no stop request or toast is sent.
        when {
            isVideoMatching() -> {
                applyMatch(true)
                ToastUtils.show("已终止视频匹配")
            }
            isAudioMatching() -> {
                applyMatch(false)
                ToastUtils.show("已终止音频匹配")
            }
        }
        resetState()
    }

    // ---- Callback-style wrappers ----

    class MatchResultObserver(
        private val onSuccess: (() -> Unit)?,
        private val onFailure: (() -> Unit)?,
    ) : ApiObserver<Any>() {
        /**
         * The base error handling runs before the caller's failure callback.
         */
        override fun onResultError(e: ApiException?) {
            super.onResultError(e)
            onFailure?.invoke()
        }

        override fun onNext(t: Any) {
            onSuccess?.invoke()
        }
    }

    /**
     * Uses the requestMatch endpoint whatever the authentication, and leaves MatchState untouched.
     * Results reach only the given callbacks.
     */
    fun requestMatchWithCallbacks(
        videoMatch: Boolean = false,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null,
    ) {
        ServiceProvider.audioService.requestMatch(ServiceProvider.createRequestBody(buildMatchParams(videoMatch)))
            .map(EmptyResponseMapper())
            .subscribe(MatchResultObserver(onSuccess, onFailure))
    }

    // ---- Match Requests ----

    fun requestMatch(videoMatch: Boolean = false) {
        val params = buildMatchParams(videoMatch)
        ServiceProvider.audioService.startAuthenticatedMatch(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                // Any failure returns the state to NONE. Only code 100019 shows the server's
                // message through message; every other error goes to the base handler.
                override fun onResultError(e: ApiException?) {
                    resetState()
                    if (e != null && e.code == 100019) {
                        mutableMessage.postValue(e.message)
                    } else {
                        super.onResultError(e)
                    }
                }

                override fun onNext(t: Any) {}
            })
    }

    fun requestCallMode(videoMatch: Boolean = false) {
        val params = buildMatchParams(videoMatch)
        ServiceProvider.audioService.startMatch(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                // Resets the state in the same way as requestMatch, but code 100311 sets
                // _insufficient instead of calling the base handler.
                override fun onResultError(e: ApiException?) {
                    resetState()
                    if (e != null && e.code == 100311) {
                        _insufficient.postValue(true)
                    } else {
                        super.onResultError(e)
                    }
                }

                override fun onNext(t: Any) {}
            })
    }

    fun switchVideoMatch(videoMatch: Boolean = false) {
        val params = buildMatchParams(videoMatch)
        ServiceProvider.audioService.stopAuthenticatedMatch(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                // Stop failures get only ApiObserver's default handling, because applyMatch has
                // already reset the state.
                override fun onNext(t: Any) {}
            })
    }

    fun switchAudioMatch(videoMatch: Boolean = false) {
        val params = buildMatchParams(videoMatch)
        ServiceProvider.audioService.stopMatch(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {}
            })
    }

    // ---- Helpers ----

    fun applyMatch(videoMatch: Boolean = false) {
        // The state is reset before the stop request is sent, so it reads NONE even if the request
        // later fails. Authentication picks the endpoint; videoMatch only changes avType.
        resetState()
        if (UserIdentityHelper.isAuthenticated()) {
            switchVideoMatch(videoMatch)
        } else {
            switchAudioMatch(videoMatch)
        }
    }

    fun requestMatchByRole(videoMatch: Boolean = false) {
        if (UserIdentityHelper.isAuthenticated()) {
            requestMatch(videoMatch)
        } else {
            requestCallMode(videoMatch)
        }
    }

    fun buildMatchParams(videoMatch: Boolean): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            // avType is 1 for video and 2 for audio, so buildMatchParams(true) gives {avType=1}.
            put("avType", if (videoMatch) 1 else 2)
        }
    }

    // ---- State enum ----

    enum class MatchState { NONE, VIDEO, AUDIO }
}
