package com.welvidor.ivp.core.api.model

/**
 * One nearby host, with the distance as text.
 */
data class IMNearby(
    val userId: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val level: Int = 0,
    val distance: String = "",
)
