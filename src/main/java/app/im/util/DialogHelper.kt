/*
 * Builds CustomAlertDialog instances from string resources or text, shows them at once, and mostly
 * returns the shown Dialog so callers can dismiss or resize it. Every builder goes through
 * AlertDialogBuilder, which applies !! to the context, so a null context throws before anything is
 * shown. Most variants use the shared tip title, and resizeDialog and applyDefaultSize change the
 * window size afterwards by scaling the given units by the screen density.
 */
package app.im.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import android.view.WindowManager
import app.common.getDensity
import app.dialog.CustomAlertDialog
import com.welvidor.natives.ivp.sdk.R

object DialogHelper {
    /** The app's alert dialog builder (CustomAlertDialog), for the context the helpers are given. */
    private fun AlertDialogBuilder(context: Context?) = CustomAlertDialog.Builder(context!!)

    @JvmStatic
    fun showConfirmDialog(
        context: Context?,
        messageId: Int,
        positiveId: Int,
        negativeId: Int,
        okOnclick: DialogInterface.OnClickListener?
    ): Dialog {
        // okOnclick is attached only to the positive button; the negative button gets a null
        // listener.
        val dialog = AlertDialogBuilder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(messageId)
            .setPositiveButton(positiveId, okOnclick)
            .setNegativeButton(negativeId, null)
            .create()
        // Shown before returning, so the caller receives an already visible dialog.
        dialog.show()
        return dialog
    }

    /**
     * 修改dialog的大小
     */
    fun resizeDialog(dialog: Dialog, width: Int, height: Int) {
        // With no window the call returns without changing anything.
        val window: Window? = dialog.getWindow()
        if (window != null) {
            val windowParams: WindowManager.LayoutParams = window.getAttributes()
            // Sizes are multiplied by getDensity and truncated; e.g. width 340 at density 2.0
            // gives 680 pixels.
            windowParams.width = (getDensity() * width).toInt()
            windowParams.height = (getDensity() * height).toInt()
            // The changed attributes take effect only once written back to the window.
            window.setAttributes(windowParams)
        }
    }

    /**
     * A single positive button; no negative button is added.
     */
    fun showOkDialog(
        context: Context?,
        messageId: Int,
        positiveId: Int,
        okOnclick: DialogInterface.OnClickListener?
    ): Dialog {
        val dialog = AlertDialogBuilder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(messageId)
            .setPositiveButton(positiveId, okOnclick).create()
        dialog.show()
        return dialog
    }

    fun showTextDialog(
        context: Context?,
        message: CharSequence?,
        positiveId: Int,
        negativeId: Int,
        okOnclick: DialogInterface.OnClickListener?
    ): Dialog {
        // The CharSequence is converted with toString, so any span styling is dropped; null stays
        // null.
        val dialog = AlertDialogBuilder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(message?.toString())
            .setPositiveButton(positiveId, okOnclick)
            .setNegativeButton(negativeId, null)
            .create()
        dialog.show()
        return dialog
    }

    fun showMessageDialog(
        context: Context?,
        message: String?,
        positiveId: Int,
        okOnclick: DialogInterface.OnClickListener?
    ): Dialog {
        val dialog = AlertDialogBuilder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(message)
            .setPositiveButton(positiveId, okOnclick)
            .create()
        dialog.show()
        return dialog
    }

    /**
     * Uses the caller's title instead of the tip title, and the positive button has no listener.
     */
    fun showTitledDialog(
        context: Context?,
        title: String?,
        message: String?,
        positiveId: Int
    ): Dialog {
        val dialog = AlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveId, null)
            .create()
        dialog.show()
        return dialog
    }

    /**
     * Returns nothing, so the caller keeps no handle to dismiss this tip.
     */
    fun showSimpleTip(context: Context?, message: String?) {
        AlertDialogBuilder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(message)
            .setPositiveButton(R.string.imi_common_button_ok, null)
            .create()
            .show()
    }

    fun showCancelableDialog(
        context: Context?,
        messageId: Int,
        positiveId: Int,
        okOnclick: DialogInterface.OnClickListener?
    ): Dialog {
        val dialog = AlertDialogBuilder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(messageId)
            .setPositiveButton(positiveId, okOnclick)
            .create()
        dialog.show()
        // Applied after show; touches outside the dialog then no longer dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun showPositiveDialog(
        context: Context?,
        message: String?,
        positiveId: Int,
        okOnclick: DialogInterface.OnClickListener?
    ): Dialog {
        // The only variant without a title.
        val dialog = AlertDialogBuilder(context)
            .setMessage(message)
            .setPositiveButton(positiveId, okOnclick)
            .create()
        dialog.show()
        return dialog
    }

    fun applyDefaultSize(dialog: Dialog) {
        // Fixed 340 by 420 units, scaled by density in resizeDialog.
        resizeDialog(dialog, 340, 420)
    }
}
