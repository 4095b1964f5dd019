package com.welvidor.ivp.core.api.model

/**
 * An uploaded image: [showUrl] is where it can be shown from.
 */
data class AudioUploadImageResponse(
    val showUrl: String = "",
)
