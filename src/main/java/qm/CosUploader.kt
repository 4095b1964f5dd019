package qm

import android.content.Context
import app.common.Logger
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import java.io.IOException
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import upload.LoadingDialog

/**
 * The chat screens' name for the media-storage uploader, upload.LoadingDialog: the same upload
 * (one PUT of the file under the credential's bucket) and the same callbacks, which come on the
 * upload's own thread.
 */
class CosUploader(context: Context, uid: Int) {

    interface Callback : LoadingDialog.UploadListener

    private val uploader = LoadingDialog(context, uid)
    private var credential: Credential? = null

    fun bindCredential(credential: Credential) {
        this.credential = credential
        uploader.setCredential(credential)
    }

    fun upload(path: String, bucketName: String, type: WMMediaType, callback: Callback) {
        uploader.upload(path, bucketName, type, callback)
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
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e("delete $cosPath failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { Logger.i("delete $cosPath: ${it.code}") }
            }
        })
    }

    fun getFastUrl(accessUrl: String, baseUrl: String): String = uploader.buildFastUrl(accessUrl, baseUrl)

    private companion object {
        val client = OkHttpClient()
    }
}
