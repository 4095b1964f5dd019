package com.welvidor.ivp.core.api.model

/**
 * The matchmaker rocket's page: activity score, level, rocket uses, recommendations and tasks.
 */
data class RocketDetailResponse(
    val todayScore: Int = 0,
    val totalScore: Int = 0,
    val level: String = "",
    val usedNum: Int = 0,
    val totalNum: Int = 0,
    val recommendNum: Int = 0,
    val taskList: List<RocketTaskBean> = emptyList(),
    val levelDesc: String = "",
    val introduce: String = "",
)
