/*
 * Names the three states a video item can show in the grid.
 */
package app.video.upload

enum class VideoReviewStatus {
    UPLOADING,
    REVIEWING,
    REVIEWED,
}
