/*
 * Immutable holder for three integers, logState, maxReplyNum and replyNum, compared by value.
 */
package com.welvidor.ivp.core.api.model

data class ReplyFateMessageResponse(
    val logState: Int,
    val maxReplyNum: Int,
    val replyNum: Int,
)
