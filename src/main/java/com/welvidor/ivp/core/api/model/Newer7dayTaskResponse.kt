package com.welvidor.ivp.core.api.model

/**
 * The new user's seven-day tasks, with the end of the event and the server's clock, both in epoch
 * milliseconds.
 */
data class Newer7dayTaskResponse(
    val endTime: Long = 0L,
    val systemTime: Long = 0L,
    val taskList: List<Newer7dayTaskBean> = emptyList(),
)
