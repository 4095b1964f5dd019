package app.common

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

object VideoFrameExtractor {


    /**
     * Extract first frame from video.
     *
     * @param videoPath path of the video
     */
    fun extractFrame(videoPath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            // Any failure, including a bad path, yields null instead of throwing.
            retriever.setDataSource(videoPath)
            retriever.getFrameAtTime(0L)
        } catch (e: Exception) {
            Logger.e(e.message)
            null
        } finally {
            retriever.release()
        }
    }


    /**
     * @param srcPath path of the video
     * @param mmr retriever to use, a new one when null
     */
    fun getVideoDuration(srcPath: String?, mmr: MediaMetadataRetriever? = null): Int {
        // A null path, a bad path or a missing duration all return 0, as does a video shorter than
        // one second.
        if (srcPath == null) {
            return 0
        }
        val mediaRetriever = mmr ?: MediaMetadataRetriever()
        try {
            mediaRetriever.setDataSource(srcPath)
            val duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (duration != null) {
                // Duration metadata is in milliseconds and integer division truncates, so 2999
                // gives 2 seconds.
                return duration.toInt() / 1000
            }
        } catch (e: IllegalArgumentException) {
            Logger.e("Illegal src path: $srcPath")
        } finally {
            if (mmr == null) {
                mediaRetriever.release()
            }
        }
        return 0
    }

    /**
     * @param srcPath path of the video
     * @param retriever retriever to use, a new one when null
     * @param doOnError called when the path is null or invalid
     */
    fun getVideoDurationOrInvalid(
        srcPath: String?,
        retriever: MediaMetadataRetriever? = null,
        doOnError: (() -> Unit)? = null,
    ): Int {
        if (srcPath == null) {
            doOnError?.invoke()
            return -1
        }
        val mediaRetriever = retriever ?: MediaMetadataRetriever()
        try {
            mediaRetriever.setDataSource(srcPath)
            val duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (duration != null) {
                return duration.toInt() / 1000
            }
        } catch (e: IllegalArgumentException) {
            Logger.e("Illegal src path: $srcPath")
            doOnError?.invoke()
        } finally {
            if (retriever == null) {
                mediaRetriever.release()
            }
        }
        // Also reached when the duration key is missing, and doOnError is not called in that case.
        return -1
    }
}
