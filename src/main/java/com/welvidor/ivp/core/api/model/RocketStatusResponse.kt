package com.welvidor.ivp.core.api.model

/**
 * The matchmaker rocket's state: launches left, the cooldown in seconds, and the last launch in
 * epoch milliseconds.
 */
data class RocketStatusResponse(
    val remainNum: Int = 0,
    val frozenSeconds: Int = 0,
    val lastTime: Long = 0L,
)
