/*
 * Mutable state for one recharge option: its type, price, gold amount and selection.
 */
package app.hilt.pay

data class RechargeInfo(var type: Int = 0, var amount: Int = 0, var gold: Int = 0, var selected: Boolean = false)
