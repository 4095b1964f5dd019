package com.welvidor.ivp.core.api.model

/**
 * The voice uploaded for a moment: its address, length in seconds, and the storage object it went
 * into.
 */
data class UploadAudio(
    val accessUrl: String = "",
    val duration: Int = 0,
    val bucketName: String = "",
    val cosPath: String = "",
)
