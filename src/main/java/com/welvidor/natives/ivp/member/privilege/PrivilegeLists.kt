package com.welvidor.natives.ivp.member.privilege

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.welvidor.natives.ivp.R

/** The privileges every member card gives. */
fun defaultPrivilegeList(): List<MemberPrivilegeItem> = listOf(
    MemberPrivilegeItem(1, R.drawable.privilege_visitor, R.drawable.privilege_visitor, "查看访客", "看看谁来访问过你"),
    MemberPrivilegeItem(2, R.drawable.privilege_badge, R.drawable.privilege_badge, "会员标识", "专属会员身份标识"),
)

/**
 * The SVIP card's privileges: the default ones and the card's award, titled [awardTitleText] and
 * described by [awardDetailText] followed by [awardDetailHighlightText] in a highlight colour.
 */
fun buildPrivilegeList(
    awardTitleText: String,
    awardDetailText: String,
    awardDetailHighlightText: String,
): List<MemberPrivilegeItem> {
    val award = MemberPrivilegeItem(
        3,
        R.drawable.privilege_award,
        R.drawable.privilege_award,
        awardTitleText,
        awardDetailText + awardDetailHighlightText,
    )
    award.displayDesc = SpannableStringBuilder(awardDetailText).apply {
        val start = length
        append(awardDetailHighlightText)
        setSpan(ForegroundColorSpan(Color.parseColor("#FFFF5A5F")), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return defaultPrivilegeList() + award
}
