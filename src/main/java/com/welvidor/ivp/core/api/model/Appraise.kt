package com.welvidor.ivp.core.api.model

/**
 * One impression a user may leave after a call.
 */
data class Appraise(
    val commentId: Int = 0,
    val commentContent: String = "",
)
