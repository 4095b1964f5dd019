/*
 * A settings row that inflates a header, an optional summary, a checkbox and a bottom divider into
 * itself, set up from XML attributes at construction. Callers read or change the check state
 * through checkBox and get changes by assigning onCheckedChange, which the internal listener
 * forwards to. disableClicks leaves only programmatic changes possible.
 */
package com.welvidor.natives.ivp.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvidor.natives.ivp.R
import databinding.CheckBoxItemBinding

class NewSettingCheckBoxItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {

    private val binding: CheckBoxItemBinding = CheckBoxItemBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Null until assigned, so changes before then are dropped. It also fires for programmatic
     * setChecked calls, because the checkbox listener forwards every change.
     */
    var onCheckedChange: ((CompoundButton, Boolean) -> Unit)? = null

    val checkBox: CheckBox
        get() = binding.settingCheckBox

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.NewSettingCheckBoxItem)

        val tv_1 = typedArray.getString(2)
        val tv_2 = typedArray.getString(1)
        // Defaults to true, so the divider shows when the attribute is absent.
        val line = typedArray.getBoolean(0, true)

        typedArray.recycle()

        binding.itemHeader.text = tv_1
        // An empty or missing summary leaves the summary view's visibility as the layout defines
        // it.
        if (!tv_2.isNullOrEmpty()) {
            binding.itemSummary.visibility = View.VISIBLE
            binding.itemSummary.text = tv_2
        }

        binding.settingCheckBox.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            onCheckedChange?.invoke(compoundButton, isChecked)
        }
        binding.bottomLine.visibility = if (line) View.VISIBLE else View.GONE

    }

    fun disableClicks() {
        binding.settingCheckBox.isClickable = false
        binding.settingCheckBox.isFocusable = false
        binding.settingCheckBox.isFocusableInTouchMode = false
        binding.settingCheckBox.setBackgroundColor(Color.TRANSPARENT)
    }

}
