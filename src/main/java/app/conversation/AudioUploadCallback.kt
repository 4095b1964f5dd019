package app.conversation

import app.common.Logger
import app.upload.LoadingDialog

internal class AudioUploadCallback(
    private val loadingDialog: LoadingDialog,
    private val fragment: ConversationFragment
) :
    LoadingDialog.UploadListener {

    override fun onUploadSuccess(accessUrl: String, bucketName: String, cosPath: String) {
        // The fast URL uses the fragment's upload bucket, not the bucketName this callback
        // receives.
        val fastUrl = loadingDialog.getFastUrl(accessUrl, fragment.uploadBucket)
        Logger.log("upload audio com.welvidor.natives.ivp.common.http.success: $accessUrl, fast url: $fastUrl")
        fragment.binding.imInput.hideProgress()
        // Sends the duration stored on the fragment, not a value from the upload result.
        fragment.mediaViewModel.sendFastAudio(fastUrl, fragment.audioDuration)
    }

    override fun onError() {
        Logger.log("upload audio failed.")
    }

    override fun onProgress(progress: Int) {
    }

}
