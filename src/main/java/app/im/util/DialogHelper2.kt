/*
 * Builds and immediately shows alert dialogs through CustomAlertDialog.Builder, and sizes dialog
 * windows from density-independent units. Every builder except showSimpleDialog returns the
 * already-shown Dialog, so the caller keeps a handle to dismiss or adjust it. Most builders use
 * the shared tip title resource. Where a negative button is present it gets no listener, so only
 * the positive click reaches the caller's listener. Messages come either from a string resource id
 * or a String, and sizing is a separate step through setDialogSize.
 */
package app.im.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import app.common.density
import app.dialog.CustomAlertDialog
import com.welvidor.natives.ivp.sdk.R

object DialogHelper2 {
    /**
     * 340 by 420 units, turned into pixels by setDialogSize.
     */
    fun setDefaultSize(dialog: Dialog) {
        setDialogSize(dialog, 340, 420)
    }

    fun setDialogSize(dialog: Dialog, dialogWidth: Int, dialogHeight: Int) {
        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            // Each size is multiplied by density and truncated; 340 at density 2.75 gives 935
            // pixels. A dialog without a window is left unchanged.
            layoutParams.width = (dialogWidth * density).toInt()
            layoutParams.height = (dialogHeight * density).toInt()
            // Assigning the attributes back is what makes the window apply the new size.
            window.attributes = layoutParams
        }
    }

    /**
     * Resource message with a single positive button wired to listener.
     */
    fun createMessageDialog(context: Context, tipsId: Int, positiveLabel: Int, listener: DialogInterface.OnClickListener?): Dialog {
        val dialog = CustomAlertDialog.Builder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(tipsId)
            .setPositiveButton(positiveLabel, listener)
            .create()
        dialog.show()
        return dialog
    }

    fun createDialog(context: Context, tips: String?, positiveLabel: Int, negativeLabel: Int, listener: DialogInterface.OnClickListener?): Dialog {
        val dialog = CustomAlertDialog.Builder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(tips)
            .setPositiveButton(positiveLabel, listener)
            .setNegativeButton(negativeLabel, null)
            .create()
        dialog.show()
        return dialog
    }

    /**
     * Caller-supplied title and message; the only button gets no listener.
     */
    fun createTitledDialog(context: Context, title: String?, message: String?, positiveLabel: Int): Dialog {
        val dialog = CustomAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveLabel, null)
            .create()
        dialog.show()
        return dialog
    }

    /**
     * Nothing is returned, so the caller cannot dismiss this dialog itself.
     */
    fun showSimpleDialog(context: Context, message: String?) {
        CustomAlertDialog.Builder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(message)
            .setPositiveButton(R.string.imi_common_button_ok, null)
            .create().show()
    }

    /**
     * Produces the same title, message and button setup as createDialog.
     */
    fun createDialogWithNegative(context: Context, tips: String?, positiveLabel: Int, negativeLabel: Int, listener: DialogInterface.OnClickListener?): Dialog {
        val dialog = CustomAlertDialog.Builder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(tips)
            .setPositiveButton(positiveLabel, listener)
            .setNegativeButton(negativeLabel, null)
            .create()
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun showMessageDialog(context: Context, tipsId: Int, positiveLabel: Int, negativeLabel: Int, listener: DialogInterface.OnClickListener?): Dialog {
        val dialog = CustomAlertDialog.Builder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(tipsId)
            .setPositiveButton(positiveLabel, listener)
            .setNegativeButton(negativeLabel, null)
            .create()
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun showStringDialog(context: Context, text: String?, positiveLabel: Int, listener: DialogInterface.OnClickListener?): Dialog {
        val dialog = CustomAlertDialog.Builder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(text)
            .setPositiveButton(positiveLabel, listener)
            .create()
        dialog.show()
        return dialog
    }

    /**
     * The only builder here with no title set.
     */
    fun createDialogNoNegative(context: Context, tips: String?, positiveLabel: Int, listener: DialogInterface.OnClickListener?): Dialog {
        val dialog = CustomAlertDialog.Builder(context)
            .setMessage(tips)
            .setPositiveButton(positiveLabel, listener)
            .create()
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun showMessageDialogNoCancel(context: Context, tipsId: Int, positiveLabel: Int, listener: DialogInterface.OnClickListener?): Dialog {
        val dialog = CustomAlertDialog.Builder(context)
            .setTitle(R.string.imi_const_tip_tip)
            .setMessage(tipsId)
            .setPositiveButton(positiveLabel, listener)
            .create()
        dialog.show()
        // Set after show, so touches outside the dialog no longer cancel it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
