package com.welvidor.ivp.core.api.model

/**
 * One group greeting (AudioService.getGroupGreetDetail).
 */
data class GroupGreetDetailResponse(
    val groupMsg: GroupGreetHistoryBean = GroupGreetHistoryBean(),
)
