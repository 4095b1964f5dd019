package com.welvidor.ivp.core.api.model

/**
 * The new female user's tasks, with the coin-to-cash ratio and the least cash that can be
 * withdrawn; either may be missing.
 */
data class NewFemaleTaskResponse(
    val list: List<TaskBean> = emptyList(),
    val cashRatio: Int? = null,
    val minCashAmount: Int? = null,
)
