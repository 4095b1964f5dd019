/*
 * Shows the upgrade offer from a MemberCardModel as three text fields: reward beans, remaining
 * days and price.
 */
package com.welvidor.natives.ivp.member.buy

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import carbon.widget.ConstraintLayout
import databinding.MemberUpgradeBinding
import kotlin.jvm.JvmOverloads
import app.membercard.MemberCardModel

class MemberUpgradeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = MemberUpgradeBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    @SuppressLint("SetTextI18n")
    fun setUpgradeInfo(info: MemberCardModel) {
        binding.rewardText.text = "立即奖励${info.addOnNum}金豆"
        // Unlike the price card, this shows remainDays as a raw number even when it is 0 or
        // negative.
        binding.remainDaysText.text = "${info.remainDays}"
        binding.priceText.text = "¥ ${info.price}"
    }
}
