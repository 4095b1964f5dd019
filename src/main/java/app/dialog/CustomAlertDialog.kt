/*
 * Builds a themed alert dialog from one inflated layout. Builder setters only record values, and
 * create() applies them in one pass, showing or hiding the title, message, buttons and custom
 * content. Each setter returns the same Builder so calls chain, and a later call overwrites an
 * earlier one. Taps on the built-in buttons call the stored listener with the dialog and a
 * DialogInterface button id, then dismiss, while the custom button leaves the dialog open. Nothing
 * appears until the caller calls show() on the returned dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import app.common.getDensity
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.natives.ivp.sdk.R

class CustomAlertDialog(context: Context, theme: Int) : Dialog(context, theme) {
    /**
     * Settings live in mutable fields, and each create() call inflates a fresh layout from their
     * current values.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var title: String? = null
        /**
         * Styled message, used only when no plain message string is set.
         */
        private var messageSpan: SpanUtils? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        /**
         * Custom content, placed only when neither message nor messageSpan is set.
         */
        private var contentView: View? = null
        /**
         * Zero means the message keeps the gravity the layout declares.
         */
        private var gravity = 0
        /**
         * Zero makes create() use R.style.imi_dialog.
         */
        private var theme = 0
        private var noBackground = false
        private var customButton: Button? = null
        /**
         * Controls both back-key cancel and touch-outside cancel.
         */
        private var cancelable = false
        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setMessage(message: Int): Builder {
            this.message = context.getText(message) as String
            return this
        }

        fun setMessage(messageSpan: SpanUtils?): Builder {
            this.messageSpan = messageSpan
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setTheme(@StyleRes theme: Int): Builder {
            this.theme = theme
            return this
        }

        fun setNoBackground(noBackground: Boolean): Builder {
            this.noBackground = noBackground
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setPositiveButton(
            positiveButtonText: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            positiveText = context.getText(positiveButtonText) as String
            positiveListener = listener
            return this
        }

        fun setNegativeButton(
            negativeButtonText: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            negativeText = context.getText(negativeButtonText) as String
            negativeListener = listener
            return this
        }

        /**
         * Shares positiveListener with the positive button, so whichever of this and
         * setPositiveButton runs last decides the listener both use. create() only attaches a
         * click listener to this button and never adds it to the layout.
         */
        fun setCustomButton(
            button: Button?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            customButton = button
            positiveListener = listener
            return this
        }

        fun setPositiveButton(
            positiveButtonText: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            positiveText = positiveButtonText
            positiveListener = listener
            return this
        }

        fun setNegativeButton(
            negativeButtonText: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            negativeText = negativeButtonText
            negativeListener = listener
            return this
        }

        fun setCustomView(v: View?): Builder {
            contentView = v
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun create(): CustomAlertDialog {
            var dialog: CustomAlertDialog? = null
            dialog = if (theme != 0) {
                CustomAlertDialog(context, theme)
            } else {
                CustomAlertDialog(context, R.style.imi_dialog)
            }
            val layout =
                LayoutInflater.from(context).inflate(R.layout.ivp_common_custom_alertdialog, null)
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            dialog.addContentView(layout, ViewGroup.LayoutParams(-1, -2))
            val txtTitle = layout.findViewById<TextView>(R.id.tv_title)
            // A null or empty title leaves whatever text the layout declares.
            if (!TextUtils.isEmpty(title)) {
                txtTitle.text = title
            }
            // noBackground also hides the title, even when one was set.
            if (noBackground) {
                layout.findViewById<View>(R.id.ll_custom_dialog)
                    .setBackgroundResource(0)
                txtTitle.visibility = View.GONE
            }
            // Only null hides the button, so an empty string still shows it with no label.
            if (positiveText != null) {
                val positiveBtn = layout.findViewById<Button>(R.id.btn_positiveButton)
                positiveBtn.text = positiveText
                // The listener runs before dismiss, so it sees the dialog still showing. With no
                // listener, the tap only dismisses.
                positiveBtn.setOnClickListener {
                    if (positiveListener != null) {
                        positiveListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    }
                    dialog.dismiss()
                }
            } else {
                layout.findViewById<View>(R.id.btn_positiveButton)
                    .visibility = View.GONE
            }
            if (negativeText != null) {
                val negativeBtn = layout.findViewById<Button>(R.id.btn_negativeButton)
                negativeBtn.text = negativeText
                negativeBtn.setOnClickListener {
                    if (negativeListener != null) {
                        negativeListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                    }
                    dialog.dismiss()
                }
            } else {
                layout.findViewById<View>(R.id.btn_negativeButton)
                    .visibility = View.GONE
            }
            // With only one button shown, the button bar is narrowed to 168dp
            if (positiveText == null || negativeText == null) {
                // For example, if getDensity returns 2.0, the bar becomes 336 px wide. This also
                // applies when both buttons are hidden.
                val scale = getDensity()
                layout.findViewById<View>(R.id.ll_btn)
                    .layoutParams.width = (168 * scale).toInt()
            }
            if (customButton != null) {
                // Unlike the built-in buttons, this tap does not dismiss the dialog.
                customButton!!.setOnClickListener {
                    if (positiveListener != null) {
                        positiveListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    }
                }
            }
            val content = layout.findViewById<TextView>(R.id.tv_message)
            if (gravity != 0) {
                content.gravity = gravity
            }
            // Precedence is message, then messageSpan, then contentView. For example, with both a
            // message and a custom view set, only the message appears and the view is never added.
            if (message != null) content.text = message else {
                if (messageSpan != null) content.text =
                    messageSpan!!.create() else if (contentView != null) {
                    // Clears ll_content before adding the view, so only the custom view remains
                    // there, sized WRAP_CONTENT in both directions.
                    layout.findViewById<LinearLayout>(R.id.ll_content).removeAllViews()
                    layout.findViewById<LinearLayout>(R.id.ll_content).addView(
                        contentView,
                        ViewGroup.LayoutParams(-2, -2)
                    )
                }
            }
            dialog.setContentView(layout)
            // Defaults to false, so unless setCancelable(true) is called, back presses and outside
            // taps leave the dialog open.
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
            return dialog
        }
    }
}
