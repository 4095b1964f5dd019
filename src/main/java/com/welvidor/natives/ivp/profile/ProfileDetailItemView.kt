package com.welvidor.natives.ivp.profile

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row of the profile editor's basic information: its title (the view's android:text) on the
 * left and the current value, set through [setDetail], on the right.
 */
class ProfileDetailItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val detailView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        titleView.text = a.getText(0)
        a.recycle()
        titleView.setTextColor(0xFF333333.toInt())
        detailView.setTextColor(0xFF999999.toInt())
        detailView.gravity = Gravity.END
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(detailView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setDetail(detail: String) {
        detailView.text = detail
    }
}
