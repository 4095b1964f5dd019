/*
 * Describes one gift reward record; thawTime is the only field that may be null.
 */
package com.welvidor.ivp.core.api.model

data class GiftRewardBean(
    val giftSn: Int,
    val giftName: String,
    val recvAmount: Int,
    val addTime: String,
    val thawTime: String?,
    val status: Int,
)
