package com.welvidor.ivp.core.api.model

/**
 * One video of a profile: its address, length in seconds and cover ([minUrl]); [authStatus] 1
 * once approved.
 */
data class Video(
    val id: Int = 0,
    val url: String = "",
    val time: Int = 0,
    val minUrl: String = "",
    val authStatus: Int = 0,
)
