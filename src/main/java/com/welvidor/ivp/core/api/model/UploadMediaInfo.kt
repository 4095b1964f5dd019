package com.welvidor.ivp.core.api.model

/**
 * One uploaded photo or video of a moment: its media type, address, and length of a video.
 */
data class UploadMediaInfo(
    val medium: Int = 0,
    val accessUrl: String = "",
    val duration: Int = 0,
)
