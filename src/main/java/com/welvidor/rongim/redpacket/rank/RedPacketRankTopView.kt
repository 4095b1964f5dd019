/*
 * A header card for one leaderboard place, showing an avatar, a nickname and a coin count. It
 * stays hidden until setRankInfo supplies an entry, so unfilled places never show. The
 * rank_position attribute is read once at construction to size the card: 2 and 3 get smaller frame
 * and avatar sizes, and any other value keeps the layout's own sizes.
 */
package com.welvidor.rongim.redpacket.rank

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import image.ImageLoader
import app.common.ScreenUtils
import app.social.UserIdentityHelper
import chat.ui.navigateToSocialProfileWithFlag
import com.welvidor.ivp.core.api.model.RedPacketRankItem
import com.welvidor.rongim.R
import databinding.ViewRedPacketRankTopBinding

class RedPacketRankTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(
    context, attrs
) {

    private val binding = ViewRedPacketRankTopBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        this.visibility = View.GONE
        // rank_position defaults to 1 when absent, and the TypedArray is recycled only after every
        // attribute has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RedPacketRankTopView)
        val rankPosition = ta.getInt(R.styleable.RedPacketRankTopView_rank_position, 1)
        when (rankPosition) {
            2 -> {
                val frameWidth = ScreenUtils.dp2px(context, 40f)
                binding.rankFrame.layoutParams = binding.rankFrame.layoutParams.apply {
                    width = frameWidth
                    // Height is the width divided by 1.6 and truncated, so a 120px width gives a
                    // 75px height.
                    height = (frameWidth / 1.6).toInt()
                }
                val sizeAvatar = ScreenUtils.dp2px(context, 70f)
                binding.avatar.layoutParams = binding.avatar.layoutParams.apply {
                    width = sizeAvatar
                    height = sizeAvatar
                }
            }
            3 -> {
                val frameWidth = ScreenUtils.dp2px(context, 36f)
                binding.rankFrame.layoutParams.apply {
                    width = frameWidth
                    height = (frameWidth / 1.6).toInt()
                }
                // Position 3 gets a 60dp avatar, smaller than position 2's 70dp.
                val sizeAvatar = ScreenUtils.dp2px(context, 60f)
                binding.avatar.layoutParams = binding.avatar.layoutParams.apply {
                    width = sizeAvatar
                    height = sizeAvatar
                }
            }
        }
        ta.recycle()
    }

    /**
     * Can be called again with another entry. Each call replaces the click listener, which checks
     * authentication at tap time before opening that entry's profile.
     */
    fun setRankInfo(value: RedPacketRankItem) {
        this.visibility = View.VISIBLE
        ImageLoader.loadCircle(context, binding.avatar, value.avatar, R.drawable.ivp_common_default_avatar_80)
        binding.nicknameText.text = value.nickname
        binding.coinText.text = value.coin.toString()

        setOnClickListener { view ->
            if (!UserIdentityHelper.isAuthenticated()) return@setOnClickListener
            navigateToSocialProfileWithFlag(
                UserIdentityHelper.stripEtpPrefix(value.userId).toInt(),
                UserIdentityHelper.isFemaleGender(value.gender)
            )
        }
    }
}
