package com.welvidor.ivp.core.api.model

/**
 * Whether the next video match is free (status 1).
 */
data class VideoMatchFreeResponse(
    val status: Int = 0,
)
