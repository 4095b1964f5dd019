package com.welvidor.ivp.core.api.model

/**
 * The chat settings of one conversation (IMService.getConversationConfig); result 0 carries [data].
 */
data class IMConversationConfigResponse(
    val result: Int = 0,
    val data: IMConversationConfig = IMConversationConfig(),
)
