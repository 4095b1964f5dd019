/*
 * Reports the user's current state for an ongoing invite in two ways: to the audio service over
 * HTTP and as an IM signal message. The invite id lives in the companion object, so every instance
 * and the nested callbacks share it. updateInviteId must set the id before any IM heartbeat is
 * sent. HTTP replies are turned into EventBus events, but only while an invite id is set.
 */
package app.invite

import app.common.Logger
import app.network.ApiObserver
import app.network.ServiceProvider
import app.retry.EmptyResponseMapper
import com.welvidor.ivp.core.api.model.HeartbeatResponse
import com.welvidor.rongim.config.SignalMessage
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 处理心跳信息
 */
@Singleton
class InviteHeartbeat @Inject constructor() {

    /**
     * 发送用户当前状态信息
     */
    fun heartbeat(light: Int) {
        sendHeartbeat(light)
        sendImHeartbeat(light)
    }

    fun sendHeartbeat(light: Int) {
        Logger.i("heartbeat: $inviteId")
        val params = HashMap<String, Any?>()
        params["light"] = light
        params["inviteId"] = inviteId

        // Sent even when inviteId is empty, unlike the IM heartbeat.
        ServiceProvider.audioService
            .heartbeat(ServiceProvider.createRequestBody(params))
            .map(EmptyResponseMapper())
            .subscribe(HeartbeatCallback())
    }

    fun sendImHeartbeat(light: Int) {
        if (inviteId.isEmpty()) return
        val event = JSONObject()
        event.put("inviteId", inviteId)
        event.put("light", light)
        // The payload is "[keep]" followed by the JSON, for example
        // [keep]{"inviteId":"a","light":1}.
        val content = SignalMessage.obtain("[keep]$event", "")
        val message = Message.obtain("10000", Conversation.ConversationType.PRIVATE, content)
        RongIMClient.getInstance().sendMessage(
            message,
            "",
            "",
            ImSendCallback()
        )
    }

    fun updateInviteId(inviteIdPara: String) {
        Logger.i("updateInvitedId: $inviteIdPara")
        inviteId = inviteIdPara
    }

    private class HeartbeatCallback : ApiObserver<HeartbeatResponse>() {
        override fun onNext(response: HeartbeatResponse) {
            // Checks the shared id when the reply arrives, so a reply that comes after the id is
            // cleared posts nothing. A status of 0 also posts EndCallEvent with the current id.
            if (inviteId.isNotEmpty()) {
                EventBus.getDefault().post(HeartbeatStatusEvent())
                if (response.status == 0) {
                    EventBus.getDefault().post(EndCallEvent(inviteId))
                }
            }
        }

        override fun onError(e: Throwable) {
            if (inviteId.isNotEmpty()) {
                EventBus.getDefault().post(HeartbeatStatusEvent(e))
            }
        }
    }

    private class ImSendCallback : IRongCallback.ISendMessageCallback {
        override fun onAttached(message: Message?) {

        }

        override fun onSuccess(message: Message?) {
            Logger.i(message.toString())
        }

        override fun onError(message: Message?, code: RongIMClient.ErrorCode?) {
            Logger.e("code: $code, $message")
        }
    }

    companion object {
        var inviteId = ""
    }
}
