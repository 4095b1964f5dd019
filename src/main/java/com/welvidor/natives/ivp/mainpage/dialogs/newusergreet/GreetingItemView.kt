package com.welvidor.natives.ivp.mainpage.dialogs.newusergreet

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvidor.ivp.core.api.model.GreetingItem
import image.ImageLoader

/**
 * One new user of the greeting dialog: avatar, nickname and a check box that starts checked, as
 * a GreetingModel starts selected. Tapping the item toggles it and reports the new state.
 */
class GreetingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val avatar = ImageView(context)
    private val nickname = TextView(context)
    private val check = CheckBox(context)
    private var listener: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = (56 * resources.displayMetrics.density).toInt()
        addView(avatar, LayoutParams(size, size))
        addView(nickname)
        addView(check)
        check.isChecked = true
        check.setOnCheckedChangeListener { _, checked -> listener?.invoke(checked) }
        setOnClickListener { check.toggle() }
    }

    fun setUserInfo(user: GreetingItem) {
        nickname.text = user.nickname
        ImageLoader.loadAvatar(context, avatar, user.avatar)
    }

    fun setOnSelectedChangeListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }
}
