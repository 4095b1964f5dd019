package qm

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.common.Logger
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback as HttpCallback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * Puts a chat medium (image, video, voice, log) into the media storage that the backend's upload
 * credential names: one HTTP PUT of the file to `<baseUrl><bucket>/<cosPath>`, where cosPath is
 * `<type>/<uid>/<time>_<file name>`. The callback runs on the main thread: a progress report when
 * the upload starts, then success with the file's address, or an error.
 */
class CosUploader(context: Context, private val uid: Int) {

    interface Callback {
        fun onSuccess(accessUrl: String, bucketName: String, cosPath: String)

        fun onProgress(percent: Int)

        fun onError()
    }

    private val main = Handler(Looper.getMainLooper())
    private var credential: Credential? = null

    fun bindCredential(credential: Credential) {
        this.credential = credential
    }

    fun upload(path: String, bucketName: String, type: WMMediaType, callback: Callback) {
        val baseUrl = credential?.baseUrl
        val file = File(path)
        if (baseUrl.isNullOrEmpty() || !file.isFile) {
            Logger.e("upload $path: no credential or no file")
            main.post { callback.onError() }
            return
        }
        val cosPath = "${type.value}/$uid/${System.currentTimeMillis()}_${file.name}"
        val accessUrl = baseUrl + bucketName + "/" + cosPath
        main.post { callback.onProgress(0) }
        val request = Request.Builder().url(accessUrl).put(file.asRequestBody(null)).build()
        client.newCall(request).enqueue(object : HttpCallback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e("upload $path failed: ${e.message}")
                main.post { callback.onError() }
            }

            override fun onResponse(call: Call, response: Response) {
                val ok = response.use { it.isSuccessful }
                main.post {
                    if (ok) {
                        callback.onProgress(100)
                        callback.onSuccess(accessUrl, bucketName, cosPath)
                    } else {
                        callback.onError()
                    }
                }
            }
        })
    }

    /**
     * Removes an uploaded file (bucket and cosPath as onSuccess gave them) from the media storage;
     * the outcome is only logged.
     */
    fun deleteMedia(bucketName: String, cosPath: String) {
        val baseUrl = credential?.baseUrl
        if (baseUrl.isNullOrEmpty()) {
            Logger.e("delete $cosPath: no credential")
            return
        }
        val request = Request.Builder().url(baseUrl + bucketName + "/" + cosPath).delete().build()
        client.newCall(request).enqueue(object : HttpCallback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e("delete $cosPath failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { Logger.i("delete $cosPath: ${it.code}") }
            }
        })
    }

    /** The same file under another host (baseUrl): baseUrl followed by the file's cosPath. */
    fun getFastUrl(accessUrl: String, baseUrl: String): String {
        val typed = WMMediaType.values().map { it.value + "/" }
        val start = typed.map { accessUrl.indexOf("/$it") }.filter { it >= 0 }.minOrNull() ?: return accessUrl
        return baseUrl.trimEnd('/') + accessUrl.substring(start)
    }

    private companion object {
        val client = OkHttpClient()
    }
}
