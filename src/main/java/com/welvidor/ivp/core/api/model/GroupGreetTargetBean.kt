package com.welvidor.ivp.core.api.model

/**
 * One user a group greeting goes to; replyStatus 1 once they replied.
 */
data class GroupGreetTargetBean(
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val replyStatus: Int = 0,
)
