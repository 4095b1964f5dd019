/*
 * Shows a red packet quick-reply panel inflated into this layout, with the sender's avatar on a
 * default background and a call that collapses its content.
 */
package com.welvidor.rongim.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import chatroom.RedPacketBackgrounds
import com.welvidor.rongim.R
import com.welvidor.rongim.redpacket.RedPacketInfo
import databinding.RedPacketQuickReplyBinding
import image.ImageLoader
import kotlin.jvm.JvmOverloads

class RedPacketQuickReplyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding: RedPacketQuickReplyBinding =
        RedPacketQuickReplyBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Collapsing the content also swaps the back icon to its white drawable.
     */
    fun hideContent() {
        binding.contentLayout.visibility = View.GONE
        binding.backIcon.setImageResource(R.drawable.new_back_white)
    }

    /**
     * Only the sender avatar is taken from info, and the background is always the default one.
     */
    fun setInfo(info: RedPacketInfo) {
        binding.container.background = RedPacketBackgrounds.defaultBackground()
        ImageLoader.loadImage(context, binding.senderAvatar, info.senderAvatar)
    }
}
