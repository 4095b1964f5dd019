/*
 * Carries the target id and conversation type of a conversation to delete.
 */
package com.welvidor.natives.ivp.common.bean.event

data class DeleteConversationEvent(
    val targetId: String,
    val conversationType: Int,
)
