package com.welvidor.ivp.core.api.model

/**
 * One like of a moment; [showAddTime] is when, in epoch milliseconds.
 */
data class StateLike(
    val avatar: String = "",
    val nickname: String = "",
    val vipType: Int = 0,
    val showAddTime: Long = 0L,
)
