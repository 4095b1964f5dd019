package widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A sheet of text choices at the bottom of the screen. Tapping one hands the dialog, the tapped
 * row, its position and its text to the listener; the listener decides whether to dismiss.
 */
class ActionSheetDialog private constructor(
    context: Context,
    items: List<String>,
    listener: ((ActionSheetDialog, View, Int, String) -> Unit)?,
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        items.forEachIndexed { position, text ->
            val row = TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                textSize = 16f
                setTextColor(Color.parseColor("#FF333333"))
                minHeight = (52 * density).toInt()
                setOnClickListener { view -> listener?.invoke(this@ActionSheetDialog, view, position, text) }
            }
            list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(list)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    class Builder(private val context: Context) {
        private val items = ArrayList<String>()
        private var listener: ((ActionSheetDialog, View, Int, String) -> Unit)? = null

        fun addItem(text: String): Builder = apply { items.add(text) }

        fun setOnItemClickListener(listener: (ActionSheetDialog, View, Int, String) -> Unit): Builder =
            apply { this.listener = listener }

        fun create(): ActionSheetDialog = ActionSheetDialog(context, items.toList(), listener)

        fun build(): ActionSheetDialog = create()
    }
}
