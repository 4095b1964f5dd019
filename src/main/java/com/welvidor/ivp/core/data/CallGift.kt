package com.welvidor.ivp.core.data

/**
 * A gift sent during a call: [sender] gave [receiver] the gift [giftSn] named [giftName].
 */
data class CallGift(
    val sender: String,
    val receiver: String,
    val giftSn: Int,
    val giftName: String,
) : CallMessageModel
