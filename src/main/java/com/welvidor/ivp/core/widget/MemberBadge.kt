package com.welvidor.ivp.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.common.setMemberBadge

/** The badge of a user's membership level (none, VIP, SVIP) beside their name. */
class MemberBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    fun setType(memberType: Int) = setMemberBadge(memberType)
}
