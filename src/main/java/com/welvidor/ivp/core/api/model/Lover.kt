package com.welvidor.ivp.core.api.model

/**
 * One lover of a host, with the level that colours the avatar's ring.
 */
data class Lover(
    val avatar: String = "",
    val nickname: String = "",
    val level: Int = 0,
)
