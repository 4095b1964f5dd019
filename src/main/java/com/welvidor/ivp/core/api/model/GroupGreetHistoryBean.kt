package com.welvidor.ivp.core.api.model

/**
 * One group greeting sent: its text, when, and the users it reached.
 */
data class GroupGreetHistoryBean(
    val msgId: String = "",
    val addTime: String = "",
    val msg: String = "",
    val userList: List<GroupGreetTargetBean> = emptyList(),
)
