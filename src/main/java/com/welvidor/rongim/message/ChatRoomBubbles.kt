package com.welvidor.rongim.message

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

/** The chat room's message bubbles: a peer's sit left and are white, one's own are purple; members get a gold edge. */
fun TextView.showChatRoomBubble(isPeer: Boolean, isMember: Boolean) {
    background = bubble(if (isPeer) "#FFFFFF" else "#8B6CFF", if (isMember) "#FFC53D" else null)
    setTextColor(if (isPeer) Color.parseColor("#333333") else Color.WHITE)
}

/** A red packet the system sent: an orange bubble. */
fun View.showRedPacketBubbleBySystem(isPeer: Boolean) {
    background = bubble(if (isPeer) "#FF8A3D" else "#FF7A2E", null)
}

/** A red packet a user sent: a red bubble. */
fun View.showRedPacketBubbleByUser(isPeer: Boolean) {
    background = bubble(if (isPeer) "#F5574A" else "#E8473B", null)
}

private fun bubble(fill: String, edge: String?): GradientDrawable = GradientDrawable().apply {
    setColor(Color.parseColor(fill))
    cornerRadius = 24f
    if (edge != null) setStroke(3, Color.parseColor(edge))
}
