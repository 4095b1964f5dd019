package com.welvidor.ivp.core.api.model

/**
 * The answer of receiving a gift in chat: result 0 received, and the amount received.
 */
data class ReceiveGiftResponse(
    val result: Int = 0,
    val recvAmount: Int = 0,
)
