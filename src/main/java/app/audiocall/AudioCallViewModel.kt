package app.audiocall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.Logger
import app.common.ToastUtils
import app.im.util.RechargeNavigator
import app.event.PostRefreshEvent
import resource.Resource
import app.network.RequestHelper
import app.network.ServiceProvider
import app.network.ApiObserver
import app.retry.EmptyResponseMapper
import app.social.UserIdentityHelper
import com.welvidor.ivp.core.api.model.AudioAnswerResponse
import com.welvidor.ivp.core.api.model.AudioHangUpResponse
import com.welvidor.natives.ivp.common.bean.HttpResult
import com.welvidor.natives.ivp.common.bean.ResponseInfo
import com.welvidor.natives.ivp.common.http.ApiException
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoUser
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AudioCallViewModel(
    val inviteId: String,
) : ViewModel() {
    /**
     * Gets true after a decline succeeds on the server.
     */
    private val booleanMutable = MutableLiveData<Resource<Boolean>>()
    var booleanLiveData: LiveData<Resource<Boolean>> = booleanMutable

    private val answerMutable = MutableLiveData<Resource<AudioAnswerResponse>>()
    var answerLiveData: LiveData<Resource<AudioAnswerResponse>> = answerMutable

    private val rejectMutable = MutableLiveData<Resource<Boolean>>()
    var rejectLiveData: LiveData<Resource<Boolean>> = rejectMutable

    private val hangUpMutable = MutableLiveData<Resource<ResponseInfo<AudioHangUpResponse>?>>()
    var hangUpLiveData: LiveData<Resource<ResponseInfo<AudioHangUpResponse>?>> = hangUpMutable

    fun updateCallType(isCar: Boolean) {
        val param: MutableMap<String, Any> = HashMap()
        param["inviteId"] = inviteId
        // Car calls send type 0, others 1; only car calls post to rejectLiveData.
        param["type"] = if (isCar) 0 else 1
        ServiceProvider.audioService.cancelCall(ServiceProvider.createRequestBody(param))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(data: Any) {
                    if (isCar) {
                        rejectMutable.value = Resource(true)
                    }
                }
            })
    }

    fun answerCall(answer: Boolean) {
        val param: MutableMap<String, Any> = HashMap()
        param["inviteId"] = inviteId
        // recvType 1 accepts the call, 0 declines it.
        param["recvType"] = if (answer) 1 else 0
        ServiceProvider.audioService.receiveJoinCall(ServiceProvider.createRequestBody(param))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<AudioAnswerResponse>() {
                override fun onNext(data: AudioAnswerResponse) {
                    if (answer) {
                        answerMutable.value = Resource(data)
                    } else {
                        booleanMutable.value = Resource(true)
                    }
                }

                // A server error while accepting or declining is posted as a reject.
                override fun onResultError(e: ApiException?) {
                    rejectMutable.value = Resource(true)
                }
            })
    }

    /**
     * This inviteId parameter shadows the constructor property; the argument, not the property, is
     * sent and used for the room.
     */
    fun hangUp(isCar: Boolean = false, inviteId: String) {
        val param: MutableMap<String, Any> = HashMap()
        param["inviteId"] = inviteId
        // Car calls send type 1, others 2, unlike the 0/1 mapping in updateCallType.
        param["type"] = if (isCar) 1 else 2
        ServiceProvider.audioService.hangUpCall(ServiceProvider.createRequestBody(param))
            .subscribe(object : ApiObserver<ResponseInfo<AudioHangUpResponse>>() {
                override fun onNext(info: ResponseInfo<AudioHangUpResponse>) {
                    // The Zego room is left before the result code is checked, and the error path
                    // leaves it too.
                    logoutZegoRoom(inviteId)
                    when (info.code) {
                        // Only code 100000 posts the response; every other code and any error post
                        // null data, so observers must handle null.
                        100000 -> {
                            hangUpMutable.value = Resource(info)
                        }

                        100328 -> {
                            ToastUtils.showToast("对方已挂断")
                            hangUpMutable.value = Resource(null)
                        }

                        else -> {
                            hangUpMutable.value = Resource(null)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    logoutZegoRoom(inviteId)
                    hangUpMutable.value = Resource(null)
                }
            })
    }

    fun notifyReceiveConnectSuccessEvent(inviteId: String) {
        // Alias identities skip the start callback entirely.
        if (UserIdentityHelper.isCurrentAlias()) {
            return
        }
        viewModelScope.launch {
            requestInviteStatus(inviteId)
        }
    }

    fun loginZegoRoom(inviteId: String, userId: String) {
        Logger.i("Zego $userId login room")
        val mZegoUser = ZegoUser(userId)
        val config = ZegoRoomConfig()
        config.isUserStatusNotify = true
        // With no engine, the login is skipped without any error.
        getZegoEngine()?.loginRoom(inviteId, mZegoUser, config)
    }

    fun logoutZegoRoom(inviteId: String) {
        Logger.i("Zego logoutRoom")
        getZegoEngine()?.logoutRoom(inviteId)
    }

    /**
     * onResult is only invoked with true on success; on failure it is not invoked.
     */
    fun checkInviteStatus(inviteId: String, onResult: ((Boolean) -> Unit)? = null) {
        val params = hashMapOf<String, Any>(
            "inviteId" to inviteId,
        )
        ServiceProvider.audioService
            .startTalk(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(
                object : ApiObserver<Any>() {
                    override fun onNext(t: Any) {
                        onResult?.invoke(true)
                    }
                },
            )
    }

    fun reportUser(targetId: String, id: Int) {
        // Options 3 and 4 map two ids ahead, all others one ahead
        val reportId = if (id == 3 || id == 4) {
            id + 2
        } else {
            id + 1
        }
        val params: MutableMap<String, Any> = HashMap()
        params["toUserId"] = targetId
        params["reportId"] = reportId
        params["imageUrl"] = ""
        ServiceProvider.audioService.reportSetup(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<Any>() {
                override fun onNext(t: Any) {
                    ToastUtils.showToast("举报成功")
                }
            })
    }

    /**
     * The returned result is not used by notifyReceiveConnectSuccessEvent.
     */
    private suspend fun requestInviteStatus(inviteId: String): HttpResult<*> {
        val param = hashMapOf<String, Any>(
            "inviteId" to inviteId,
        )
        return RequestHelper.requestDataDefault {
            ServiceProvider.audioService.talkStartCallback(ServiceProvider.createRequestBody(param))
        }
    }

    fun getZegoEngine(): ZegoExpressEngine? {
        return ZegoExpressEngine.getEngine()
    }

    /** Opens the recharge page, from the low-balance banner of the call. */
    fun recharge() {
        RechargeNavigator.toRecharge()
    }

    fun postRefreshEvent() {
        EventBus.getDefault().post(PostRefreshEvent())
    }
}
