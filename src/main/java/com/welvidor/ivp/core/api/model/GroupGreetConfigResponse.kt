package com.welvidor.ivp.core.api.model

/**
 * The group greeting's price in gold and the users it would reach.
 */
data class GroupGreetConfigResponse(
    val costGold: Int = 0,
    val list: List<GroupGreetTargetBean> = emptyList(),
)
