/*
 * Immutable record of one award: an integer giftSn, an icon string, a count and a type code.
 */
package com.welvidor.ivp.core.api.model

data class RechargeTaskAward(
    val giftSn: Int,
    val awardIcon: String,
    val awardNum: Int,
    val awardType: Int,
)
