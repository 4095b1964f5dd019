package com.welvidor.ivp.core.api.model

/**
 * A photo or video uploaded for a moment not yet published: its local file, what was uploaded,
 * and the storage object it went into (so it can be deleted again).
 */
data class TempMediaInfo(
    val localPath: String = "",
    val mediaInfo: UploadMediaInfo = UploadMediaInfo(),
    val bucketName: String = "",
    val cosPath: String = "",
)
