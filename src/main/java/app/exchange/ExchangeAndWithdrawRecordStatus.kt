/*
 * Holds a record's status code, display text, colour and retry permission.
 */
package app.exchange

import androidx.compose.ui.graphics.Color

data class ExchangeAndWithdrawRecordStatus(
    val value: Int,
    val desc: String,
    val color: Color = Color(0xFF686868),
    val canReApply: Boolean = false,
)
