/*
 * Maps integer member-type codes, compared against MemberType values, to UI state: a badge
 * background on an ImageView, or label text with container visibility. It also offers predicates
 * on the type. A code that matches no branch leaves the views as they were.
 */
package app.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import member.MemberType

/**
 * This is a numeric comparison, so any code above NONE's value passes, not only VIP or SVIP. Null
 * gives false.
 */
fun isVipOrAbove(type: Int?): Boolean {
    return type != null && type > MemberType.NONE.value
}


/**
 * 设置会员徽标背景（ImageView）
 */
fun ImageView.setMemberBadge(memberType: Int) {
    when (memberType) {
        MemberType.NONE.value -> background = null
        MemberType.VIP.value -> setBackgroundResource(com.welvidor.ivp.core.R.drawable.vip_circle_tag)
        MemberType.SVIP.value -> setBackgroundResource(com.welvidor.ivp.core.R.drawable.svip_circle_tag)
    }
}

fun isNotNone(type: MemberType): Boolean {
    return type != MemberType.NONE
}

/**
 * 设置会员文本（TextView + 容器控制可见性）
 */
fun bindMemberText(root: View, textView: TextView, memberType: Int) {
    when (memberType) {
        // Only the container is hidden, so textView keeps whatever text it held before.
        MemberType.NONE.value -> root.visibility = View.GONE
        MemberType.VIP.value -> {
            root.visibility = View.VISIBLE
            textView.text = textView.context.getString(com.welvidor.ivp.core.R.string.member_type_vip)
        }
        MemberType.SVIP.value -> {
            root.visibility = View.VISIBLE
            textView.text = textView.context.getString(com.welvidor.ivp.core.R.string.member_type_svip)
        }
    }
}

fun isSvip(type: Int?): Boolean {
        return type != null && type== MemberType.SVIP.value
    }
