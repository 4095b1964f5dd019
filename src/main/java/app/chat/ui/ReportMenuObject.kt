package app.chat.ui

import android.content.Context
import app.dialog.CustomAlertDialog

/** The profile screen's entry to the more menu (ReportMenu.kt) and the blocked notice. */
object ReportMenu {

    fun show(
        context: Context,
        isFollowed: Boolean,
        isShielded: Boolean,
        onFocus: () -> Unit,
        onRemark: () -> Unit,
        onShield: () -> Unit,
        onReport: () -> Unit,
    ) = showMoreMenu(context, isFollowed, isShielded, onFocus, onRemark, onShield, onReport)

    /** Tells the user that the other side has blocked them. */
    fun showBlockedDialog(context: Context) {
        CustomAlertDialog.Builder(context)
            .setMessage("对方已将你屏蔽")
            .setNegativeButton("关闭", null)
            .create()
            .show()
    }
}
