package com.welvidor.ivp.core.api.model

/**
 * A media file saved to the profile: [type] 1 is a photo, anything else a video with its cover.
 */
data class UploadMediaResponse(
    val type: Int = 0,
    val id: Int = 0,
    val url: String = "",
    val coverOrThumbnail: String = "",
)
