package com.welvidor.ivp.core.api.model

/**
 * One roller draw of any user.
 */
data class RollerDrawRecord(
    val nickname: String = "",
    val awardName: String = "",
    val awardNum: Int = 0,
)
