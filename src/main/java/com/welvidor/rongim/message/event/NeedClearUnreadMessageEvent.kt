package com.welvidor.rongim.message.event

/**
 * Asks the conversation owner to clear the unread messages of targetId.
 */
data class NeedClearUnreadMessageEvent(val targetId: String)
