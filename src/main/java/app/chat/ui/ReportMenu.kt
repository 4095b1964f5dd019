package app.chat.ui

import android.content.Context
import app.dialog.CustomAlertDialog
import widget.ConfirmDialog

fun showMoreMenu(
    context: Context,
    isFollowed: Boolean = false,
    isShielded: Boolean = false,
    onFocus: () -> Unit,
    onRemark: () -> Unit,
    onShield: () -> Unit,
    onReport: () -> Unit,
) {
    // Only the titles follow the state; onFocus and onShield are called the same way either way,
    // so the callers pick the action.
    val focusTitle = if (isFollowed) "已关注" else "关注"
    val shieldTitle = if (isShielded) "解除屏蔽" else "屏蔽此人"
    ConfirmDialog.Builder(context)
        .addItem(focusTitle)
        .addItem("设置备注名")
        .addItem(shieldTitle)
        .addItem("举报此人")
        .addItem("取消")
        .setOnItemClickListener { dialog, _, index, _ ->
            onMenuItemSelected(onFocus, onRemark, onShield, onReport, dialog, index)
        }
        .build()
        .show()
}

private fun onMenuItemSelected(
    onFocus: () -> Unit,
    onRemark: () -> Unit,
    onShield: () -> Unit,
    onReport: () -> Unit,
    dialog: ConfirmDialog,
    position: Int
) {
    // The indices follow the addItem order in showMoreMenu, so a reorder there must be mirrored
    // here; index 4 (cancel), like any other index, only dismisses.
    when (position) {
        0 -> onFocus()
        1 -> onRemark()
        2 -> onShield()
        3 -> onReport()
        else -> Unit
    }
    // Runs after every selection, including the ones that matched no callback.
    dialog.dismiss()
}

/**
 * 展示举报成功弹窗
 */
fun showReportSuccess(context: Context) {
    CustomAlertDialog.Builder(context)
        .setMessage("举报成功，平台会在核实后作出处罚")
        .setNegativeButton("关闭", null)
        .create()
        .show()
}
