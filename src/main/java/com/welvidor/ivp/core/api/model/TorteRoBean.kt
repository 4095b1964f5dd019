package com.welvidor.ivp.core.api.model

/**
 * The current limited-time task. States are 1 for done; [expireTime] 0 means it has not expired.
 * [title] and [awardList] are what its dialog shows.
 */
data class TorteRoBean(
    val type: Int = 0,
    val receiveState: Int = 0,
    val finishState: Int = 0,
    val expireTime: Int = 0,
    val title: String = "",
    val awardList: ArrayList<TorteRoAward> = arrayListOf(),
)
