package com.welvidor.ivp.core.api.model

/**
 * One day of the seven-day tasks: its progress and its tasks. Flags are 1 for yes.
 */
data class Newer7dayTaskBean(
    val hasFinish: Int = 0,
    val hasReceive: Int = 0,
    val process: Int = 0,
    val needNum: Int = 0,
    val list: List<Newer7dayTaskItem> = emptyList(),
)
