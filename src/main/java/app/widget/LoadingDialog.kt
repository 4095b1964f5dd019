/*
 * A blocking spinner dialog that also owns the upload client. A credential is bound before an
 * upload, through show(credential) or setCredential. upload then wraps the caller's callback, so
 * the dialog closes itself on success or error. Progress passes straight through and leaves the
 * dialog untouched.
 */
package app.widget

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ProgressBar
import com.welvidor.ivp.core.api.model.Credential
import com.welvidor.ivp.core.data.WMMediaType
import qm.CosUploader

/**
 * The chat's upload dialog: a spinner shown while a medium is uploaded with the credential it was
 * shown with (CosUploader), closed when the upload ends either way.
 */
class LoadingDialog(context: Context, uid: Int) : Dialog(context) {

    private val uploader = CosUploader(context, uid)
    /**
     * dismiss() is posted through this main-looper handler, so it runs on the UI thread whatever
     * thread the uploader calls back on.
     */
    private val main = Handler(Looper.getMainLooper())

    init {
        setContentView(ProgressBar(context).apply { isIndeterminate = true })
        window?.setGravity(Gravity.CENTER)
        // Back presses and outside taps do not close it, so it stays up until it is dismissed in
        // code, as the upload callbacks do.
        setCancelable(false)
    }

    fun show(credential: Credential) {
        uploader.bindCredential(credential)
        show()
    }

    fun setCredential(credential: Credential) = uploader.bindCredential(credential)

    fun buildFastUrl(accessUrl: String, baseUrl: String): String = uploader.getFastUrl(accessUrl, baseUrl)

    fun upload(path: String, bucketName: String, type: WMMediaType, callback: CosUploader.Callback) {
        uploader.upload(path, bucketName, type, object : CosUploader.Callback {
            override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                // Dismissal is queued, not immediate; the caller's onSuccess is invoked right away
                // on the uploader's callback thread.
                main.post { dismiss() }
                callback.onSuccess(accessUrl, bucketName, cosPath)
            }

            override fun onProgress(progress: Int) {
                callback.onProgress(progress)
            }

            override fun onError() {
                main.post { dismiss() }
                callback.onError()
            }
        })
    }
}
