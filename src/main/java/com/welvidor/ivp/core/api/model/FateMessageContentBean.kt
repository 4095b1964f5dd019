package com.welvidor.ivp.core.api.model

/**
 * The content of a fate message: sender (id as text), the text or media address, and the length
 * of a voice or video in seconds.
 */
data class FateMessageContentBean(
    val fromUserId: String = "",
    val fromAvatar: String = "",
    val content: String = "",
    val duration: Int = 0,
)
