package com.welvidor.ivp.core.api.model

/**
 * One page of the group greetings sent.
 */
data class GroupGreetHistoryResponse(
    val list: List<GroupGreetHistoryBean> = emptyList(),
    val totalPage: Int = 0,
)
