package app.video.upload

/**
 * Items of the video grid: uploaded videos and the "add video" entry.
 */
sealed class VideoListItem {
    /**
     * The grid's trailing entry. `full` defaults to false when not given.
     */
    data class AddVideo(
        val full: Boolean = false,
    ) : VideoListItem()

    /**
     * `status` has no default, so every item must state one. It drives the adapter's visibility
     * rules and click handling.
     */
    data class Video(
        var id: Int = 0,
        var srcPath: String = "",
        var accessUrl: String = "",
        var cover: String = "",
        var status: VideoReviewStatus,
        var progress: Int = 0,
        var recommendNum: Int = 0,
        var duration: String = "",
    ) : VideoListItem()
}
