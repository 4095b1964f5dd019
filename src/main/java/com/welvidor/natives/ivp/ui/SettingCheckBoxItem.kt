/*
 * A settings row that inflates a title, an optional second line and a checkbox into itself, filled
 * from XML attributes read once at construction. Callers reach the checkbox directly through
 * checkBox to read its state or attach listeners, and disableClicks stops it from taking touch or
 * focus.
 */
package com.welvidor.natives.ivp.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvidor.natives.ivp.R
import databinding.SettingCheckBoxItemBinding

class SettingCheckBoxItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val binding: SettingCheckBoxItemBinding = SettingCheckBoxItemBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    val checkBox: CheckBox
        get() = binding.settingCheckBox

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingCheckBoxItem)

        val tv_1 = typedArray.getString(2)
        val tv_2 = typedArray.getString(1)
        // Zero also serves as the default when the attribute is missing, which the check below
        // relies on.
        val titleColor = typedArray.getColor(0, 0)

        typedArray.recycle()

        binding.titleTV1.text = tv_1
        // The color is applied only together with a non-empty second line; without one it is
        // ignored.
        if (!tv_2.isNullOrEmpty()) {
            binding.titleTV2.visibility = View.VISIBLE
            binding.titleTV2.text = tv_2
            // 0 means no color was set
            if (titleColor != 0) {
                binding.titleTV2.setTextColor(titleColor)
            }
        }
    }

    fun disableClicks() {
        binding.settingCheckBox.isClickable = false
        binding.settingCheckBox.isFocusable = false
        binding.settingCheckBox.isFocusableInTouchMode = false
        binding.settingCheckBox.setBackgroundColor(Color.TRANSPARENT)
    }

}
