/*
 * Shows a centered alert with the kicked-out hint that cannot be cancelled. Tapping OK dismisses
 * it and then runs the confirm callback.
 */
package app.home

import android.content.Context
import android.view.Gravity
import app.dialog.CustomAlertDialog
import xiyuan.yiqizhumeng.com.R

object KickedDialogs {

    fun showKickedDialog(
        context: Context,
        confirm: () -> Unit,
    ) {
        CustomAlertDialog.Builder(context)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setMessage(context.getString(com.faceunity.nama.R.string.im_kicked_hint))
            .setPositiveButton(R.string.imi_common_button_ok) { dialog, _ ->
                dialog.dismiss()
                // Runs after dismiss, so the dialog is already closing when the callback starts.
                confirm.invoke()
            }
            .create()
            .show()
    }
}
