/*
 * Shows a two-button CustomAlertDialog prompt. Its negative button only closes it, and its
 * positive button calls RechargeNavigator.navigate() unless FastClickGuard reports a double tap.
 */
package app.dialog

import android.content.Context
import app.common.FastClickGuard
import app.im.util.RechargeNavigator

object DialogUtils {

    /**
     * The message and positive label are fixed; only the negative label varies.
     */
    fun showBalanceInsufficientDialog(context: Context, negativeText: String = "取消呼叫") {
        showDialog(context, "当前余额不足", negativeText, "去充值")
    }

    fun showDialog(
        context: Context,
        message: String,
        negativeText: String = "取消",
        positiveText: String = "去充值",
    ) {
        CustomAlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(negativeText, null)
            .setPositiveButton(positiveText) { dialog, v ->
                if (!FastClickGuard.isFastDoubleClick(v)) {
                    RechargeNavigator.navigate()
                    dialog.dismiss()
                }
            }
            .create()
            .show()
    }
}
