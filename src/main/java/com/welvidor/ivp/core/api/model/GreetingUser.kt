package com.welvidor.ivp.core.api.model

/**
 * One user who sent a greeting.
 */
data class GreetingUser(
    val userId: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
)
