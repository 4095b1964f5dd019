/*
 * Builds a settings row from the setting_item_view layout and sets its title once. After that,
 * setDescText changes only the description.
 */
package com.welvidor.natives.ivp.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.welvidor.natives.ivp.R

/** A settings row: its title (attribute setting_title) and a description on the right. */
class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView: TextView
    private val descView: TextView

    init {
        // Attaching to this view lets the findViewById calls below find both text views.
        LayoutInflater.from(context).inflate(R.layout.setting_item_view, this, true)
        titleView = findViewById(R.id.setting_item_title)
        descView = findViewById(R.id.setting_item_desc)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        // An unset attribute gives null and leaves the title empty; the array is then recycled.
        titleView.text = ta.getString(R.styleable.SettingItemView_setting_title)
        ta.recycle()
    }

    fun setDescText(text: CharSequence?) {
        descView.text = text
    }
}
