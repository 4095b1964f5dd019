package com.welvidor.ivp.core.api.model

/**
 * One day of the first-recharge prize: its coins, and status 1 once received.
 */
data class FirstRechargePrizeItem(
    val coin: Int = 0,
    val status: Int = 0,
)
