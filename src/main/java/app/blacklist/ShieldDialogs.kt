/*
 * Shows a two-step block flow: showFirstDialog lists an action item and a cancel item, and picking
 * the first opens showConfirmDialog, whose OK button runs onToggleShield. isUnblock only picks the
 * texts. The callback passed in decides what actually changes.
 */
package app.blacklist

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import app.dialog.CustomAlertDialog
import com.welvidor.natives.ivp.sdk.R
import widget.ConfirmDialog

object ShieldDialogs {
    fun showFirstDialog(
        context: Context,
        isUnblock: Boolean,
        onToggleShield: () -> Unit,
    ) {
        val msg = if (isUnblock) "解除屏蔽" else "屏蔽此人"
        ConfirmDialog.Builder(context)
            .addItem(msg)
            .addItem("取消")
            .setPositiveButton { dialog, _, which, _ ->
                onShieldOptionClicked(context, isUnblock, onToggleShield, dialog, which)
            }
            .create()
            .show()
    }

    private fun onShieldOptionClicked(
        context: Context,
        isUnblock: Boolean,
        onToggleShield: () -> Unit,
        dialog: ConfirmDialog,
        which: Int,
    ) {
        // Index 0 is the action item added first; the cancel item at 1 only dismisses.
        if (which == 0) {
            showConfirmDialog(context, isUnblock, onToggleShield)
        }
        dialog.dismiss()
    }

    private fun onShieldConfirmClicked(
        onToggleShield: () -> Unit,
        dialog: DialogInterface?,
        which: Int,
    ) {
        // The callback runs before the dialog closes, and only on OK; cancel has a null listener,
        // so nothing is invoked.
        onToggleShield.invoke()
        dialog?.dismiss()
    }

    fun showConfirmDialog(
        context: Context,
        isUnblock: Boolean,
        onToggleShield: () -> Unit,
    ) {
        val msg = if (isUnblock) {
            "解除屏蔽将\n继续收到此人发来的消息！"
        } else {
            "屏蔽后将不再\n收到此人发来的消息！"
        }
        CustomAlertDialog.Builder(context)
            .setMessage(msg)
            .setGravity(Gravity.CENTER)
            .setPositiveButton(R.string.imi_common_button_ok) { dialog, which ->
                onShieldConfirmClicked(onToggleShield, dialog, which)
            }
            .setNegativeButton(R.string.imi_common_button_cancel, null)
            .create()
            .show()
    }
}
