/*
 * Holds one exchange or withdrawal record ready for display.
 */
package app.exchange

data class ExchangeAndWithdrawRecordModel(
    val id: String,
    val isWithdraw: Boolean = true,
    val amount: Int,
    val status: ExchangeAndWithdrawRecordStatus,
    val time: String,
)
