package com.welvidor.ivp.core.api.model

/**
 * Free video minutes: status 1 when the user has [minutes] free.
 */
data class VideoFreeMinuteResponse(
    val status: Int = 0,
    val minutes: Int = 0,
)
