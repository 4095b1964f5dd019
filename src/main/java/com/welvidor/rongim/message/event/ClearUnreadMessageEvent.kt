package com.welvidor.rongim.message.event

/**
 * Unread messages were cleared, for one conversation (targetId) or for all (null).
 */
data class ClearUnreadMessageEvent(val targetId: String? = null)
