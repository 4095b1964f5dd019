package widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * A bottom sheet of choices (callers also know it as ActionSheetDialog): one row per item, in the order added, and an optional cancel row
 * that only closes the sheet. A tap on an item hands the sheet, the row, the item's index and its
 * title to the item listener; the listener decides whether the sheet closes.
 */
class ConfirmDialog private constructor(context: Context) : Dialog(context) {

    private class Item(val title: String, @DrawableRes val icon: Int, val divider: Boolean)

    class Builder(private val context: Context) {
        private val items = mutableListOf<Item>()
        private var cancelText: String? = null
        private var listener: ((ConfirmDialog, View, Int, String) -> Unit)? = null

        /** Adds a text row; [divider] draws a line below it. */
        fun addItem(title: String, divider: Boolean = false) = apply { items.add(Item(title, 0, divider)) }

        /** Adds a row with an icon before its text. */
        fun addIconItem(@DrawableRes icon: Int, title: String) = apply { items.add(Item(title, icon, false)) }

        fun setCancelButton(text: String) = apply { cancelText = text }

        fun setOnItemClick(listener: (dialog: ConfirmDialog, view: View, index: Int, title: String) -> Unit) =
            apply { this.listener = listener }

        /** The same item listener, under the name the photo-source sheets use. */
        fun setOnItemClickListener(listener: (dialog: ConfirmDialog, view: View, index: Int, title: String) -> Unit) =
            setOnItemClick(listener)

        /** The same item listener, under the name the confirm flows use. */
        fun setPositiveButton(listener: (dialog: ConfirmDialog, view: View, index: Int, title: String) -> Unit) =
            setOnItemClick(listener)

        fun build(): ConfirmDialog = create()

        fun create(): ConfirmDialog {
            val dialog = ConfirmDialog(context)
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
            }
            items.forEachIndexed { index, item ->
                val row = dialog.row(item.title)
                if (item.icon != 0) {
                    row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                }
                row.setOnClickListener { v -> listener?.invoke(dialog, v, index, item.title) }
                root.addView(row)
                if (item.divider) root.addView(dialog.line(1))
            }
            cancelText?.let { text ->
                root.addView(dialog.line(8))
                root.addView(dialog.row(text).apply { setOnClickListener { dialog.dismiss() } })
            }
            dialog.setContentView(root)
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return dialog
        }
    }

    private fun dp(value: Int) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
    ).toInt()

    private fun row(title: String) = TextView(context).apply {
        text = title
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#333333"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52))
    }

    private fun line(height: Int) = View(context).apply {
        setBackgroundColor(Color.parseColor("#F2F2F2"))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(height))
    }
}
