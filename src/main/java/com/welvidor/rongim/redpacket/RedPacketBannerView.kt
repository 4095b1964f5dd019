/*
 * Banner view that inflates its layout into itself and shows one line of announcement text, with
 * the sender nickname and amount in yellow. Tapping it opens the chat room.
 */
package com.welvidor.rongim.redpacket

import android.graphics.Color
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.conversation.MessageUiModel.RedPacketModel
import app.im.util.FileDownloadHelper
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.rongim.chatroom.ChatRoomActivity
import databinding.RedPacketBannerBinding

class RedPacketBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    val binding = RedPacketBannerBinding.inflate(LayoutInflater.from(context), this, true)
    private val yellow = Color.parseColor("#FFCC00")

    private fun buildMessageSpan(redPacketModel: RedPacketModel): SpanUtils {
        return SpanUtils().apply {
            // A missing sender or nickname yields an empty name segment rather than failing.
            append(FileDownloadHelper.formatNickname(redPacketModel.senderInfo?.nickname ?: "")).setForegroundColor(yellow)
            append("在相亲广场送出")
            // Spaces on both sides keep the highlighted amount apart from the text around it.
            append(" ${redPacketModel.amount} ").setForegroundColor(yellow)
            append("红包 快来抢吧！")
        }
    }

    fun setInfo(redPacketModel: RedPacketModel) {
        binding.messageText.text = buildMessageSpan(redPacketModel).create()
        // The listener is set on the whole banner, not only the text.
        setOnClickListener {
            openChatRoom(it)
        }
    }

    private fun openChatRoom(view: View) {
        ChatRoomActivity.start(context)
    }
}
