package downloadcallback

import java.io.File

/**
 * Progress of one download: start, progress (max -1 when the size is unknown), then success with
 * the file, failure with its cause, or cancel.
 */
interface DownloadListener {
    fun start()

    fun onProgress(max: Int, progress: Int)

    fun onDownloadSuccess(file: File?)

    fun onDownloadFailed(e: Exception?)

    fun cancel()
}
