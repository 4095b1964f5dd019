/*
 * Fans each download callback out to the listeners in the order they were added.
 */
package downloader

import downloadcallback.DownloadListener
import java.io.File

/**
 * Hands one download's callbacks on to every listener added; clearing [listeners] detaches them.
 */
class Downloader : DownloadListener {
    val listeners: MutableList<DownloadListener> = mutableListOf()

    fun addListener(listener: DownloadListener) {
        // The same listener added twice is called twice, since the list keeps duplicates.
        listeners.add(listener)
    }

    /**
     * Each callback iterates over a copy, so a listener that adds or removes listeners while being
     * called does not disturb the current pass.
     */
    override fun start() = listeners.toList().forEach { it.start() }

    override fun onProgress(max: Int, progress: Int) = listeners.toList().forEach { it.onProgress(max, progress) }

    override fun onDownloadSuccess(file: File?) = listeners.toList().forEach { it.onDownloadSuccess(file) }

    override fun onDownloadFailed(e: Exception?) = listeners.toList().forEach { it.onDownloadFailed(e) }

    override fun cancel() = listeners.toList().forEach { it.cancel() }
}
