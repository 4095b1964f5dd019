/*
 * Immutable withdraw counters and an e-sign link; by default zero of one withdrawals are used.
 */
package withdraw

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class WithdrawModel(
    val eSignUrl: String = "",
    val withdrawCount: Int = 0,
    val maxWithdrawCount: Int = 1,
)
