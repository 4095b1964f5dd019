package com.welvidor.ivp.core.api.model

/**
 * One fate conversation with its messages (AudioService.getFateMessageDetail).
 */
data class FateConversationResponse(
    val detail: FateConversationBean = FateConversationBean(),
)
