package com.welvidor.ivp.core.api.model

/**
 * One day of the seven-day tasks: its progress, its tasks and the roller draws it gives. Flags are 1 for yes.
 */
data class Newer7dayTaskBean(
    val hasFinish: Int = 0,
    var hasReceive: Int = 0,
    var process: Int = 0,
    val needNum: Int = 0,
    val list: List<Newer7dayTaskItem> = emptyList(),
    val drawNum: Int = 0,
)
