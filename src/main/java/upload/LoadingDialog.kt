package upload

import android.content.Context
import app.common.Logger
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.net.URI

/**
 * Uploads a user's local files to the media storage that an upload credential names: the file
 * goes under the credential's bucket at `<media type>/<uid>/<time>.<extension>`. The credential
 * must be set before an upload; without one, or without the file, the upload fails. Uploads run
 * on their own thread, and the listener is called there. The files it uploaded are remembered
 * until deleted, so a screen that is left without using them can clear them.
 */
class LoadingDialog(private val context: Context, private val uid: Int) {

    private val client = OkHttpClient()
    private var credential: Credential? = null
    /** Bucket and path of each file uploaded and not deleted since. */
    private val uploaded = java.util.Collections.synchronizedList(mutableListOf<Pair<String, String>>())

    fun setCredential(credential: Credential) {
        this.credential = credential
    }

    /**
     * Uploads [srcPath] to [bucketName], or to the credential's bucket when none is given. The
     * listener hears progress (0 at the start, 100 once sent), then success with the file's access
     * URL, its bucket and its path there, or an error.
     */
    fun upload(
        srcPath: String?,
        bucketName: String? = null,
        mediaType: WMMediaType,
        listener: UploadListener,
    ) {
        val credential = credential
        val baseUrl = credential?.baseUrl
        val bucket = bucketName ?: credential?.bucketName
        val file = srcPath?.let { File(it) }
        if (baseUrl == null || bucket == null || file == null || !file.isFile) {
            Logger.e("upload refused: credential $credential, file $srcPath")
            listener.onError()
            return
        }
        val cosPath = mediaType.value + "/" + uid + "/" + System.currentTimeMillis() + "." + file.extension
        val accessUrl = baseUrl.trimEnd('/') + "/" + bucket + "/" + cosPath
        Thread {
            listener.onProgress(0)
            val request = Request.Builder()
                .url(accessUrl)
                .put(file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
                .build()
            val sent = try {
                client.newCall(request).execute().use { it.isSuccessful }
            } catch (e: Exception) {
                Logger.e("upload failed: $e")
                false
            }
            if (sent) {
                uploaded.add(bucket to cosPath)
                listener.onProgress(100)
                listener.onSuccess(accessUrl, bucket, cosPath)
            } else {
                listener.onError()
            }
        }.start()
    }

    /**
     * The address that serves an uploaded file from [baseUrl]'s host: the access URL's path and
     * query under the scheme, host and port of [baseUrl].
     */
    fun buildFastUrl(accessUrl: String, baseUrl: String): String {
        val access = URI(accessUrl)
        val base = URI(baseUrl)
        val query = access.rawQuery?.let { "?$it" } ?: ""
        return base.scheme + "://" + base.rawAuthority + access.rawPath + query
    }

    /**
     * Removes an uploaded file (bucket and cosPath as onSuccess gave them) from the media storage;
     * the outcome is only logged.
     */
    fun deleteObject(bucketName: String, cosPath: String) {
        uploaded.remove(bucketName to cosPath)
        val baseUrl = credential?.baseUrl
        if (baseUrl.isNullOrEmpty()) {
            Logger.e("delete $cosPath: no credential")
            return
        }
        val request = Request.Builder().url(baseUrl.trimEnd('/') + "/" + bucketName + "/" + cosPath).delete().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e("delete $cosPath failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { Logger.i("delete $cosPath: ${it.code}") }
            }
        })
    }

    /** Deletes every file this uploader put into the storage and has not deleted since. */
    fun clearUploaded() {
        val files = synchronized(uploaded) { uploaded.toList() }
        files.forEach { (bucket, path) -> deleteObject(bucket, path) }
    }

    /** Stops the uploads still running; their listeners hear an error. */
    fun release() {
        client.dispatcher.runningCalls().filter { it.request().method == "PUT" }.forEach { it.cancel() }
    }

    interface UploadListener {
        fun onSuccess(accessUrl: String, bucketName: String, cosPath: String)

        fun onProgress(progress: Int)

        fun onError()
    }
}
