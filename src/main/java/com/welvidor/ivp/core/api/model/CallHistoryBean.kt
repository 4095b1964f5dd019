package com.welvidor.ivp.core.api.model

/**
 * One call of the call history: the other user, how the call was made ([inviteType] 1 for video,
 * else audio; [sendType] 1 for a direct call, else a match), its length in seconds and its result.
 */
data class CallHistoryBean(
    val userId: Int = 0,
    val alias: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val bgAvatar: String = "",
    val vipType: Int = 0,
    val inviteType: Int = 0,
    val sendType: Int = 0,
    val times: Int = 0,
    val chatResult: Int = 0,
    val addTime: String = "",
)
