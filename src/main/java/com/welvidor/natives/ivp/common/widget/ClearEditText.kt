/*
 * Shows the end-side clear icon only while the field has focus and text, and empties the field
 * when a touch is released over that icon. A text watcher and a focus listener both call one
 * update method, which swaps only the end compound drawable. onTouchEvent reads that same slot to
 * decide whether a release counts as a clear.
 */
package com.welvidor.natives.ivp.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/** An input field with a clear button at its end, shown while it has focus and text. */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearIcon: Drawable? =
        ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.apply {
            // Sizes the icon at 20dp, for example 60 px at density 3. The bounds must be set here
            // because setCompoundDrawablesRelative draws with the drawable's own bounds.
            val size = (20 * resources.displayMetrics.density).toInt()
            setBounds(0, 0, size, size)
        }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateClearIcon()
        })
        setOnFocusChangeListener { _, _ -> updateClearIcon() }
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (show) clearIcon else null, drawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        // A release anywhere from the icon's left edge to the view's right edge clears the field;
        // with width 600, paddingEnd 24 and a 60 px icon, any x of 516 or more clears. The setText
        // call then fires the watcher, which hides the icon.
        if (icon != null && event.action == MotionEvent.ACTION_UP
            && event.x >= width - paddingEnd - icon.bounds.width()
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
