package com.welvidor.ivp.core.api.model

/**
 * One rocket task: its score so far of [maxScore].
 */
data class RocketTaskBean(
    val title: String = "",
    val desc: String = "",
    val score: Int = 0,
    val maxScore: Int = 0,
)
