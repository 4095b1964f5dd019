/*
 * todayIncome is a String, not a number, so it must be parsed before any arithmetic.
 */
package com.welvidor.ivp.core.api.model

data class RewardInfo(
    val todayIncome: String,
)
