/*
 * Builder that downloads one file and reports its progress. The setters return the builder for
 * chaining. start fetches the url with a shared OkHttp client on a new thread and writes the body
 * into the cache directory. Each chunk written updates one notification and posts onProgress to
 * the main thread. At the end the notification is cancelled and success or failure is posted. The
 * listener's start runs on the caller's thread before the worker begins.
 */
package downloadbuilder

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import downloadcallback.DownloadListener
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads the update package at [url] into the app's cache as [fileName], on a background
 * thread, showing the progress in a notification (icon, title, content) and reporting it to the
 * listener on the main thread.
 */
class DownloadBuilder private constructor(private val context: Context) {
    /**
     * These defaults apply when a setter is not called. A later download with the same name
     * overwrites the file.
     */
    private var fileName = "update.apk"
    private var url = ""
    private var icon = 0
    private var title = ""
    private var content = ""
    private var listener: DownloadListener? = null

    fun fileName(fileName: String) = apply { this.fileName = fileName }

    fun url(url: String) = apply { this.url = url }

    fun icon(icon: Int) = apply { this.icon = icon }

    fun title(title: String) = apply { this.title = title }

    fun content(content: String) = apply { this.content = content }

    fun listener(listener: DownloadListener) = apply { this.listener = listener }

    fun start() {
        val main = Handler(Looper.getMainLooper())
        val notifications = context.getSystemService(NotificationManager::class.java)
        // One builder is reused for every update. setOnlyAlertOnce keeps later updates to the same
        // notification id silent.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(content)
            .setOnlyAlertOnce(true)
        listener?.start()
        Thread {
            val file = File(context.cacheDir, fileName)
            try {
                // use closes the response once the block ends, whether it returns or throws.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body ?: throw IOException("empty body")
                    // contentLength is -1 when the server sends no length. max then stays negative
                    // and the progress bar shows as indeterminate.
                    val max = body.contentLength().toInt()
                    var done = 0
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // A fresh val is taken per chunk because the posted lambda runs
                                // later and must report this chunk's total, not the var's later
                                // value. For example, reads of 8192, 8192 and 3616 bytes from a
                                // 20000-byte body report 8192, then 16384, then 20000.
                                val progress = done
                                // getSystemService may return null, in which case every
                                // notification call is skipped.
                                notifications?.notify(NOTIFICATION_ID, notification.setProgress(max, progress, max < 0).build())
                                main.post { listener?.onProgress(max, progress) }
                            }
                        }
                    }
                }
                notifications?.cancel(NOTIFICATION_ID)
                main.post { listener?.onDownloadSuccess(file) }
            } catch (e: Exception) {
                notifications?.cancel(NOTIFICATION_ID)
                main.post { listener?.onDownloadFailed(e) }
            }
        }.start()
    }

    companion object {
        private const val CHANNEL_ID = "foreground_channel_id"
        private const val NOTIFICATION_ID = 1009
        /**
         * One client is shared by all builders and created on first use.
         */
        private val client by lazy { OkHttpClient() }

        @JvmStatic
        fun of(context: Context?): DownloadBuilder = DownloadBuilder(context!!.applicationContext)
    }
}
