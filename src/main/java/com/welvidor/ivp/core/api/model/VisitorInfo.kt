package com.welvidor.ivp.core.api.model

/**
 * One visitor; [time] is the visit in epoch seconds.
 */
data class VisitorInfo(
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val gender: String = "",
    val age: Int = 0,
    val time: Long = 0L,
)
