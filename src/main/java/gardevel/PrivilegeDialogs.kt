/*
 * Shows two alert dialogs: a one-button notice that the daily quota is used up, and a confirmation
 * that calls onConfirm only when its positive button is pressed.
 */
package gardevel

import android.content.Context
import app.dialog.CustomAlertDialog
import xiyuan.yiqizhumeng.com.R

fun showQuotaExceededDialog(context: Context) {
    CustomAlertDialog.Builder(context)
        .setMessage("你当日的寻缘卡特权发送/接收次数已使用完，明日可继续使用。")
        .setPositiveButton(R.string.imi_common_button_ok, null)
        .create().show()
}

fun showConfirmDialog(context: Context, message: String, onConfirm: () -> Unit) {
    CustomAlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton("立即开通") { _, _ -> onConfirm() }
        .setNegativeButton("我再想想", null)
        .create().show()
}
