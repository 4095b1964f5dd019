package qm

import android.content.Context
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import upload.LoadingDialog

/**
 * The chat screens' name for the media-storage uploader, upload.LoadingDialog: the same upload
 * (one PUT of the file under the credential's bucket) and the same callbacks, which come on the
 * upload's own thread.
 */
class CosUploader(context: Context, uid: Int) {

    interface Callback : LoadingDialog.UploadListener

    private val uploader = LoadingDialog(context, uid)

    fun bindCredential(credential: Credential) {
        uploader.setCredential(credential)
    }

    fun upload(path: String, bucketName: String, type: WMMediaType, callback: Callback) {
        uploader.upload(path, bucketName, type, callback)
    }

    fun getFastUrl(accessUrl: String, baseUrl: String): String = uploader.buildFastUrl(accessUrl, baseUrl)
}
