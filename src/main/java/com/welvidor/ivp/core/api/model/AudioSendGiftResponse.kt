package com.welvidor.ivp.core.api.model

/**
 * The answer of sending a gift in a call: the sender's balance left ([amount]) and the WeChat id
 * the gift unlocked, if any.
 */
data class AudioSendGiftResponse(
    val amount: Long = 0L,
    val weiXin: String? = null,
)
