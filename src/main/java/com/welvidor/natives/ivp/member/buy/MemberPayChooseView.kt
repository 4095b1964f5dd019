package com.welvidor.natives.ivp.member.buy

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.MemberPayChooseBinding
import kotlin.jvm.JvmOverloads
import app.membercard.MemberCardModel

/**
 * Two-card chooser. Reports 0 for the VIP card and 1 for the SVIP card to onItemSelectedListener.
 */
class MemberPayChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = MemberPayChooseBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var onItemSelectedListener: ((Int) -> Unit)? = null

    /**
     * Binding data to [MemberPriceCard] to show UI, then initialize the click events of the
     * different [MemberPriceCard]s, which report the selection to [onItemSelectedListener].
     *
     * @param vipInfo An instance of [MemberCardModel], containing VIP payment informations.
     * @param svipInfo An instance of [MemberCardModel], containing SVIP payment informations.
     * @param autoScroll Whether to switch the card indicators when a card is selected, UI only.
     *
     */
    @SuppressLint("SetTextI18n")
    fun bindCardInfo(
        vipInfo: MemberCardModel,
        svipInfo: MemberCardModel,
        autoScroll: Boolean,
    ) {
        binding.vipCard.setCardInfo(vipInfo)
        binding.svipCard.setCardInfo(svipInfo)

        // The bubble always shows the SVIP card's text.
        binding.bubbleText.text = svipInfo.bubbleContent

        // Listeners are set again on every bind, so the latest autoScroll value applies.
        initSelectEvent(autoScroll)
    }

    /**
     * @param type 0: 会员VIP or 1: 高级会员SVIP
     */
    fun setSelected(type: Int) {
        // Must be called after bindCardInfo, because performClick runs the listeners set there.
        // Other values are ignored.
        when (type) {
            0 -> {
                binding.vipCard.performClick()
            }
            1 -> {
                binding.svipCard.performClick()
            }
        }
    }

    private fun initSelectEvent(
        autoScroll: Boolean,
    ) {
        binding.vipCard.setOnClickListener { vipView ->
            if (vipView.isSelected) {
                return@setOnClickListener
            }

            // UI animation for select item.
            if (autoScroll) {
                binding.vipCardIndicator.visibility = View.VISIBLE
                binding.svipCardIndicator.visibility = View.GONE
            }

            // Both cards are set explicitly so that only one appears selected.
            binding.vipCard.setCardSelected(true)
            binding.svipCard.setCardSelected(false)

            // 0 stands for the VIP card and 1 for the SVIP card, the same as in setSelected.
            onItemSelectedListener?.invoke(0)
        }
        binding.svipCard.setOnClickListener { svipView ->
            if (svipView.isSelected) {
                return@setOnClickListener
            }

            // UI animation for select item.
            if (autoScroll) {
                binding.vipCardIndicator.visibility = View.GONE
                binding.svipCardIndicator.visibility = View.VISIBLE
            }

            binding.vipCard.setCardSelected(false)
            binding.svipCard.setCardSelected(true)

            onItemSelectedListener?.invoke(1)
        }
    }
}
