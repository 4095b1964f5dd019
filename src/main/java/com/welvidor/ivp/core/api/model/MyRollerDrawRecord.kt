package com.welvidor.ivp.core.api.model

/**
 * One of the user's own roller draws.
 */
data class MyRollerDrawRecord(
    val awardName: String = "",
    val awardNum: Int = 0,
    val addTime: String = "",
)
