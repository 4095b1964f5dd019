package com.welvidor.natives.ivp.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text drawn with a dark outline, so that it stays readable over pictures. */
class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setShadowLayer(2 * resources.displayMetrics.density, 0f, 0f, Color.BLACK)
    }
}
