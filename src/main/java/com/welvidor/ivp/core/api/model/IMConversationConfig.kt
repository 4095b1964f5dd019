package com.welvidor.ivp.core.api.model

/**
 * One conversation's settings. Flags are 1 for yes; [timestamp] is the epoch-millisecond time
 * before which messages were deleted.
 */
data class IMConversationConfig(
    val realAuthInfo: String? = null,
    val hasIMShare: Int = 0,
    val hasIMFee: Int = 0,
    val expiryChatNum: Int = 0,
    val validChatNum: Int = 0,
    val timestamp: Long = 0L,
)
