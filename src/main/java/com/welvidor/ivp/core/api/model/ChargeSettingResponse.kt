/*
 * Immutable set of three integer prices: video chat, IM chat and voice chat.
 */
package com.welvidor.ivp.core.api.model

data class ChargeSettingResponse(
    val videoChatPrice: Int,
    val imChatPrice: Int,
    val voiceChatPrice: Int
)
