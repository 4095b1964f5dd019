package com.welvidor.ivp.core.api.model

/**
 * One fate message: its type and its content, a JSON text of [FateMessageContentBean].
 */
data class FateMessageBean(
    val type: Int = 0,
    val content: String = "",
)
