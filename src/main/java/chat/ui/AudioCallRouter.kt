/*
 * Routes each call screen through ARouter, and every route passes the AudioCallInfo as the
 * CALL_INFO parcelable. navigateToCall picks the video or audio screen from info.video. Only the
 * audio route also carries an AUDIO_IDENTITY, which it derives from isInviter.
 */
package chat.ui

import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.rongim.message.SignalMessageConverter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 视频/语音通话 Activity へのナビゲーション。
 */
object AudioCallRouter {

    /** 视频通话なら视频画面、それ以外は音声通話画面へ遷移 */
    fun navigateToCall(info: AudioCallInfo, isInviter: Boolean = true) {
        if (info.video) navigateToVideoCall(info) else navigateToAudioCall(info, isInviter)
    }

    fun navigateToAudioCall(info: AudioCallInfo, isInviter: Boolean = true) {
        // An inviter is sent as AUDIO_CLIENT and a non-inviter as AUDIO_HOST; the video route
        // ignores isInviter, so a video call carries no identity.
        val identity = if (isInviter) {
            SignalMessageConverter.AudioIdentity.AUDIO_CLIENT
        } else {
            SignalMessageConverter.AudioIdentity.AUDIO_HOST
        }
        ARouter.getInstance().build("/app/activity/audio_calling")
            .withParcelable("CALL_INFO", info)
            .withSerializable("AUDIO_IDENTITY", identity)
            .navigation()
    }

    fun navigateToInviteCall(info: AudioCallInfo) {
        ARouter.getInstance().build("/app/activity/invite_call")
            .withParcelable("CALL_INFO", info)
            .navigation()
    }

    fun navigateToVideoCall(info: AudioCallInfo) {
        ARouter.getInstance().build("/app/activity/video_calling")
            .withParcelable("CALL_INFO", info)
            .navigation()
    }
}
