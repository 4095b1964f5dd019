package com.welvidor.ivp.core.api.model

/**
 * One diamond-to-coin exchange offer: [consumeDiaNum] diamonds give [receiveGoldNum] coins.
 */
data class Exchange(
    val confId: Int = 0,
    val receiveGoldNum: Int = 0,
    val consumeDiaNum: Int = 0,
)
