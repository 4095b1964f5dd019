package com.welvidor.ivp.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import xiyuan.yiqizhumeng.com.R

/** The mark beside a user who passed real-person authentication (auth 1); hidden otherwise. */
class AuthBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.auth_badge_icon)
    }

    fun setAuth(auth: Int) {
        isVisible = auth == 1
    }
}
