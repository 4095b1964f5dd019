package com.welvidor.ivp.core.api.model

/**
 * One fate conversation: the other user, whether the two matched ([logState] 1), and its messages.
 * Flags are 1 for yes.
 */
data class FateConversationBean(
    /** The conversation's (log) id, the key of its messages and unread state. */
    val logId: Int = 0,
    val otherUserId: String = "",
    val otherAvatar: String = "",
    val otherNickName: String = "",
    val otherMember: Int = 0,
    val otherVipType: Int = 0,
    val edgeFlag: Int = 0,
    val logState: Int = 0,
    val chatList: List<FateMessageBean> = emptyList(),
)
