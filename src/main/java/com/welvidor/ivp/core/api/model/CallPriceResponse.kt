/*
 * Holds integer video and voice chat prices; only videoChatPrice can be reassigned after
 * construction.
 */
package com.welvidor.ivp.core.api.model

data class CallPriceResponse(
    var videoChatPrice: Int,
    val voiceChatPrice: Int
)
