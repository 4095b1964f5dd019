/*
 * Renders one couple reward row from item_couple_reward, and bindReward fills it in. bindReward
 * sets the icon, picks a fixed label for the AvatarBubbleType and colors the text by selection.
 */
package com.welvidor.natives.ivp.couple

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvidor.natives.ivp.sdk.R
import kotlin.jvm.JvmOverloads
import couple.AvatarBubbleType

/**
 * Shows one reward's icon and description.
 */
class RewardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as root attaches the layout and returns this view, so lookups search its
     * children.
     */
    private val root = LayoutInflater.from(context).inflate(R.layout.item_couple_reward, this)

    fun bindReward(type: AvatarBubbleType, @DrawableRes iconRes: Int, isSelected: Boolean = false) {
        root.findViewById<ImageView>(R.id.reward_icon).setImageResource(iconRes)
        val rewardDesc = root.findViewById<TextView>(R.id.reward_desc)
        // The when is an expression over the enum, so adding a constant breaks compilation until
        // it gets a label here.
        rewardDesc.text = when (type) {
            AvatarBubbleType.BUBBLE -> "聊天气泡"
            AvatarBubbleType.AVATAR_MALE -> "男生头像"
            AvatarBubbleType.AVATAR_FEMALE -> "女生头像"
        }
        // Selected rows use white text; the default, unselected, uses the fixed #D1D2D3 color.
        rewardDesc.setTextColor(if (isSelected) Color.WHITE else Color.parseColor("#D1D2D3"))
    }
}
