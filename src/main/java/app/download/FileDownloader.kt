package app.download

import app.common.Logger
import com.welvidor.natives.ivp.common.bean.FileDownloadInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/**
 * Downloads each queued file (url to path) on a background thread, one after another, then runs
 * onFinished there. A file whose download fails is left out; its info's state says which.
 */
class FileDownloader(private val onFinished: Runnable) {

    @JvmField
    val fileInfos = ArrayList<FileDownloadInfo>()

    fun start() {
        thread(name = "file-downloader") {
            for (info in ArrayList(fileInfos)) {
                info.state = try {
                    download(info.url, info.path)
                    STATE_DONE
                } catch (e: Exception) {
                    Logger.e("download ${info.url} failed: $e")
                    STATE_FAILED
                }
            }
            onFinished.run()
        }
    }

    private fun download(url: String, path: String) {
        val request = Request.Builder().url(url).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            val target = File(path)
            target.parentFile?.mkdirs()
            val partial = File("$path.part")
            partial.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            if (!partial.renameTo(target)) throw IllegalStateException("cannot move $partial")
        }
    }

    companion object {
        const val STATE_DONE = 2
        const val STATE_FAILED = -1
        private val client = OkHttpClient()
    }
}
