package com.welvidor.ivp.core.api.model

/**
 * One seven-day task: its prize ([awardType] 0 for a gift [giftSn]), and its progress. Flags are
 * 1 for yes.
 */
data class Newer7dayTaskItem(
    val taskId: String = "",
    val title: String = "",
    val desc: String = "",
    val awardType: Int = 0,
    val giftSn: Int = 0,
    val awardNum: Int = 0,
    val hasFinish: Int = 0,
    var hasReceive: Int = 0,
    val process: Int = 0,
    val needNum: Int = 0,
)
