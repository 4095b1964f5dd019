/*
 * Defines the events of a call session, and each one writes a log line the moment it is
 * constructed, stamped with its creation time and tagged by its source. App events carry
 * step-numbered messages from engine creation to hangup. Message events report signalling, and SDK
 * events wrap the Zego Express room, stream, publisher and player callbacks. Nothing here enforces
 * the step order; the numbers are only text in the messages.
 */
package app.rtc.event

import com.welvidor.rongim.message.SignalMessageConverter
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser
import app.common.Logger
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

sealed class RtcEvent(
    val type: EventSource,
    var message: String = ""
) {
    /**
     * Set before the init block runs, because Kotlin runs property initializers and init blocks in
     * declaration order, so the logged time matches this field.
     */
    val timestamp: Long = System.currentTimeMillis()

    init {
        // Logs the message as it was passed to the constructor; assigning message later changes
        // the field but never writes another log line.
        Logger.i(("[时间] ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(timestamp)}" +
                " [${type.label()}] $message"))
    }

    data class AppCreateEngine(val success: Boolean) : RtcEvent(
        EventSource.APP,
        "step1: create engine success"
    )

    data class MessageConnectSuccess(
        val inviteId: String,
        val actionType: Int = SignalMessageConverter.AudioType.CONNECT_SUCCESS.value
    ) : RtcEvent(
        EventSource.MESSAGE,
        "step2: signal message connect success(actionType=$actionType) inviteId:$inviteId"
    )

    data class AppLoginRoom(val userId: Int) : RtcEvent(EventSource.APP, "step3: user $userId login room")

    data class AppPublishingStream(val publishUrl: String) : RtcEvent(
        EventSource.APP,
        "step4: start publishing stream: $publishUrl"
    )

    data class AppPlayingStream(val playUrl: String) : RtcEvent(EventSource.APP, "step5: start playing stream: $playUrl")

    data class AppNotifyTalkStart(
        val notified: Boolean
    ): RtcEvent(
        EventSource.APP,
       buildString{
           append("notify server talk start ")
           append(if (notified) "success" else "failure")
       }
    )

    data class AppStopStreamAndLogoutRoom(val scene: String): RtcEvent(
        EventSource.APP,
        "step6: 停止推拉流并退出房间 场景：$scene"
    )

    data class AppHangup(val code: Int) : RtcEvent(EventSource.APP, "step7: 调用挂断接口 code: $code")

    data class AppInvokeFinishActivity(val scene: String) : RtcEvent(EventSource.APP, "activity?.finish() 场景：$scene")

    data class AppHeartbeatError(val e: Throwable) : RtcEvent(EventSource.APP, "heartbeat error: $e")

    /**
     * SDK callback arguments are kept nullable; a null state appears as "null" in the logged
     * message.
     */
    data class SdkRoomStateUpdate(
        val roomId: String?,
        val state: ZegoRoomState?,
        val errorCode: Int
    ) : RtcEvent(EventSource.ZEGO, "self login room state: $state, error: $errorCode")

    data class SdkOnRoomUserUpdate(
        val roomId: String?,
        val updateType: ZegoUpdateType?,
        val userList: ArrayList<ZegoUser>?
    ) : RtcEvent(EventSource.ZEGO, "peer login room state: $updateType")

    data class SdkOnRoomStreamUpdate(
        val roomId: String?,
        val updateType: ZegoUpdateType?,
        val streamList: ArrayList<ZegoStream>?
    ) : RtcEvent(EventSource.ZEGO, "stream update: $updateType")

    data class SdkPublisherStateUpdate(
        val streamId: String?,
        val state: ZegoPublisherState?,
        val errorCode: Int
    ) : RtcEvent(EventSource.ZEGO, "publish state: $state, error: $errorCode")

    data class SdkOnPlayerStateUpdate(
        val streamId: String?,
        val state: ZegoPlayerState?,
        val errorCode: Int
    ) : RtcEvent(EventSource.ZEGO, "play state: $state, error: $errorCode")
}
