package com.welvidor.rongim.chatroom

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.social.UserIdentityHelper
import chat.ui.navigateToSocialProfileWithFlag
import com.welvidor.rongim.R
import com.welvidor.rongim.message.parse.ExtraUserInfo
import com.welvidor.rongim.redpacket.RedPacketInfo

/**
 * The entries at the side of the chat room's messages: "someone @-mentioned me", which opens the
 * @me list and goes, and one per red packet grabbed here, the sender's avatar, which opens the
 * sender's profile to thank them. They go with the room's screen.
 */
class ChatRoomSideEntriesManager(private val container: ViewGroup) : DefaultLifecycleObserver {
    private var atView: TextView? = null

    fun ensureAtViewAdded() {
        if (atView != null) return
        atView = TextView(container.context).apply {
            setText(R.string.chat_room_at_me)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#FF6236FF"))
            gravity = Gravity.CENTER
            setPadding(24, 12, 24, 12)
            setOnClickListener {
                AtMeActivity.start(context)
                container.removeView(this)
                atView = null
            }
        }
        container.addView(atView)
    }

    fun onRedPacketReceived(packetInfo: RedPacketInfo, senderInfo: ExtraUserInfo) {
        val entry = RedPacketQuickReplyView(container.context)
        entry.setInfo(packetInfo)
        entry.setOnClickListener {
            navigateToSocialProfileWithFlag(UserIdentityHelper.stripEtpPrefix(senderInfo.userId).toInt(), senderInfo.userType == 2)
            container.removeView(entry)
        }
        container.addView(entry)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        container.removeAllViews()
    }
}
