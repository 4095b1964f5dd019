package com.welvidor.ivp.core.api.model

/**
 * One reward: the income and when it was earned.
 */
data class MessageOrCallRewardBean(
    val incomeAmount: Int = 0,
    val addTime: String = "",
)
