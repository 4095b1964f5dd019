/*
 * A stateless check that reads only the fragment manager and the global activity stack, and the
 * first condition that holds returns true.
 */
package audiocall

import androidx.fragment.app.FragmentManager
import app.audiocall.ui.AudioCallDialogHelper
import app.common.ActivityStack
import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity
import com.welvidor.natives.ivp.audio.invite.InviteCallActivity
import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity
import com.welvidor.natives.ivp.audio.video.VideoCallActivity
import com.welvidor.rongim.conversation.ConversationActivity

/**
 * 通话页面前置校验。
 * 认证模式、视频邀请时聊天详情页在栈中、通话弹窗已显示或任一通话页面在栈中时返回 true。
 */
fun canStartCall(
    fm: FragmentManager,
    authMode: Boolean,
    videoInviteCall: Boolean
): Boolean {
    if (authMode) {
        return true
    }
    val activityStack = ActivityStack.getInstance()
    // A conversation in the stack blocks only video invites. Other calls ignore it.
    if (videoInviteCall && activityStack.hasActivity(ConversationActivity::class.java.name)) {
        return true
    }
    // The dialog check runs first, and any one of the four call activities anywhere in the stack
    // is enough.
    if (AudioCallDialogHelper.isDialogShown(fm)
        || activityStack.hasActivity(VideoCallActivity::class.java.name)
        || activityStack.hasActivity(AudioCallingActivity::class.java.name)
        || activityStack.hasActivity(UserMatchingActivity::class.java.name)
        || activityStack.hasActivity(InviteCallActivity::class.java.name)
    ) {
        return true
    }
    // Reached only when auth mode is off, the conversation rule does not apply, no call dialog is
    // shown and none of the four call activities is in the stack.
    return false
}
