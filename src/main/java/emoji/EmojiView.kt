package emoji

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The emoji panel under a comment box: one button per emotion the app's art holds (drawables
 * named "emotion_<name>"); a tap inserts the emotion's token "[name]" into the text, a long press
 * sends it on its own.
 */
class EmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private var listener: EmojiListener? = null

    init {
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val side = (36 * resources.displayMetrics.density).toInt()
        com.welvidor.natives.ivp.R.drawable::class.java.fields
            .filter { it.name.startsWith(PREFIX) }
            .sortedBy { it.name }
            .forEach { field ->
                val token = "[" + field.name.removePrefix(PREFIX) + "]"
                row.addView(ImageView(context).apply {
                    setImageResource(field.getInt(null))
                    contentDescription = token
                    setOnClickListener { listener?.onInsert(token) }
                    setOnLongClickListener {
                        listener?.onSend(token)
                        true
                    }
                }, LinearLayout.LayoutParams(side, side))
            }
        addView(row)
    }

    fun setEmojiListener(listener: EmojiListener) {
        this.listener = listener
    }

    private companion object {
        const val PREFIX = "emotion_"
    }
}
