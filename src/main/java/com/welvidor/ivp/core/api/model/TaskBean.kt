package com.welvidor.ivp.core.api.model

/**
 * A daily task: [hadNum] of [needNum] steps done, [awardNum] coins as its award. [jump] above 0
 * names the page a tap opens.
 */
data class TaskBean(
    val taskId: Int = 0,
    val title: String = "",
    val desc: String = "",
    var status: Int = 0,
    val awardNum: Int = 0,
    val hadNum: Int = 0,
    val needNum: Int = 0,
    val jump: Int = 0,
)
