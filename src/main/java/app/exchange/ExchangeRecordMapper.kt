/*
 * Turns server exchange and withdrawal records into display models and picks the label and unit
 * text for amounts. toRecordModels decides each record's kind from its type and passes its remit
 * status and retry state to buildStatus, which maps the status code to text, colour and whether a
 * new request may be made.
 */
package app.exchange

import androidx.compose.ui.graphics.Color
import com.welvidor.ivp.core.api.model.ExchangeAndWithdrawRecordBean

/**
 * Maps raw server data to presentation models.
 */

fun formatAmount(amount: Int, isWithdraw: Boolean): String {
    return if (isWithdraw) "${amount}元" else "${amount}金豆"
}

fun amountLabel(isWithdraw: Boolean): String {
    return if (isWithdraw) "提现金额" else "兑换金额"
}

fun toRecordModels(list: List<ExchangeAndWithdrawRecordBean>): List<ExchangeAndWithdrawRecordModel> {
    return list.map { item ->
        val isWithdraw = item.type != 10
        ExchangeAndWithdrawRecordModel(
            id = item.withdrawNo,
            isWithdraw = isWithdraw,
            amount = item.rmbPrice,
            status = buildStatus(item.remitStatus, isWithdraw, item.retryState),
            time = item.addTime,
        )
    }
}

/**
 * Builds the display status of a record from its remit status; for failed
 * withdrawals [withdrawFailedStatus] tells whether a retry was already requested.
 */
fun buildStatus(
    remitStatus: Int,
    isWithdraw: Boolean = true,
    withdrawFailedStatus: Int = 0,
): ExchangeAndWithdrawRecordStatus {
    val oper = if (isWithdraw) "打款" else "兑换"

    return when (remitStatus) {
        1 -> ExchangeAndWithdrawRecordStatus(remitStatus, "已审核等待打款", color = Color(0xFF3E7800))
        2 -> ExchangeAndWithdrawRecordStatus(remitStatus, "已拒绝打款，请与在线客服联系", color = Color(0xFFFC5471))
        3 -> ExchangeAndWithdrawRecordStatus(remitStatus, "打款中")
        // For status 4 the retry state decides: 0 allows a new request, 1 shows it was sent again,
        // and any other value falls back to the in-review text.
        4 -> {
            if (withdrawFailedStatus == 0) {
                ExchangeAndWithdrawRecordStatus(remitStatus, "打款失败", color = Color(0xFFFC5471), canReApply = true)
            } else if (withdrawFailedStatus == 1) {
                ExchangeAndWithdrawRecordStatus(remitStatus, "已重新发起打款申请，等待审核", color = Color(0xFF3E7800))
            } else {
                ExchangeAndWithdrawRecordStatus(remitStatus, "审核中")
            }
        }
        // Only this text depends on the kind, so an exchange with status 5 gets the exchange
        // success wording.
        5 -> ExchangeAndWithdrawRecordStatus(remitStatus, "${oper}成功")
        6 -> ExchangeAndWithdrawRecordStatus(remitStatus, "已拒绝部分退回")
        else -> ExchangeAndWithdrawRecordStatus(remitStatus, "审核中")
    }
}
