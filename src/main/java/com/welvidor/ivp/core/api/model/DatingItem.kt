package com.welvidor.ivp.core.api.model

/**
 * One user of the dating list. Flags are 1 for yes.
 */
data class DatingItem(
    val userId: Int = 0,
    val avatar: String = "",
    val nickName: String = "",
    val active: Int = 0,
    val onlineStatus: Int = 0,
    val weiXinUser: Int = 0,
    val auth: Int = 0,
    var hasGreeting: Int = 0,
    /** The user's voice introduction, played from the nearby list; empty when there is none. */
    val voiceUrl: String = "",
)
