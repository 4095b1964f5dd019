/*
 * A single membership price card. Its title is fixed once at construction from a styled attribute.
 * setCardInfo fills in days, price and an expiry line from a MemberCardModel. setCardSelected
 * pushes the selected state to the card container and its direct children so their selectors can
 * restyle together.
 */
package com.welvidor.natives.ivp.member.buy

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.welvidor.natives.ivp.R
import databinding.MemberPriceCardBinding
import kotlin.jvm.JvmOverloads
import app.membercard.MemberCardModel

@SuppressLint("SetTextI18n")
class MemberPriceCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = MemberPriceCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MemberPriceCard
        )

        // Reads index 0 of the MemberPriceCard styleable, defaulting to 1. A card without the
        // attribute therefore gets the VIP title, and values other than 1 or 2 keep the layout's
        // own title text.
        when (typedArray.getInt(0, 1)) {
            1 -> {
                binding.titleText.text = "会员VIP"
            }
            2 -> {
                binding.titleText.text = "高级会员\nSVIP"
            }
        }

        // The TypedArray must be recycled after the last read and not touched afterwards.
        typedArray.recycle()
    }

    fun setCardInfo(model: MemberCardModel) {
        binding.daysText.text = "${model.days}"
        binding.priceText.text = "¥ " + "${model.price}"
        // Zero or negative days blank the expiry text rather than hiding the view, so the card
        // layout keeps its space.
        if (model.remainDays > 0) {
            binding.remainDaysText.text = "还有${model.remainDays}天到期"
        } else {
            binding.remainDaysText.text = ""
        }
    }

    fun setCardSelected(selected: Boolean) {
        binding.cardContainer.isSelected = selected
        // Loops over direct children only, matching their selected state to the container's.
        for (child in 0 until binding.cardContainer.childCount) {
            binding.cardContainer.getChildAt(child).isSelected = selected
        }
    }
}
