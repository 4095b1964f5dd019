/*
 * Groups RechargeTaskItem entries with an integer receiveDayNum and a string roundId.
 */
package com.welvidor.ivp.core.api.model

data class RechargeTaskResponse(
    val taskList: List<RechargeTaskItem>,
    val receiveDayNum: Int,
    val roundId: String,
)
