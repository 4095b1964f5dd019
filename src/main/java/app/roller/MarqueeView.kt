package app.roller

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The roller's winners ticker: a one-line text that shows the given messages one after another,
 * moving on every [INTERVAL_MS] and starting over after the last.
 */
class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var messages: List<CharSequence> = emptyList()
    private var position = 0

    private val next = object : Runnable {
        override fun run() {
            if (messages.isEmpty()) return
            position = (position + 1) % messages.size
            text = messages[position]
            postDelayed(this, INTERVAL_MS)
        }
    }

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    /** Replaces the messages and shows the first one; an empty list clears the text. */
    fun startWithList(list: List<CharSequence>) {
        removeCallbacks(next)
        messages = list
        position = 0
        text = list.firstOrNull() ?: ""
        if (list.size > 1) {
            postDelayed(next, INTERVAL_MS)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val INTERVAL_MS = 3000L
    }
}
