package upload

/** A medium uploaded for a message not yet sent: its address and where it lies in the bucket. */
data class PendingMedia(
    val accessUrl: String,
    val bucketName: String,
    val cosPath: String,
)
