/*
 * Handles the end of an audio upload: on success it builds a fast URL from the access URL and the
 * fragment's upload bucket, hides the input progress and sends a media message with the recorded
 * audio duration. On error it hides the progress and shows a retry toast.
 */
package app.conversation

import app.common.Logger
import app.common.ToastUtils
import qm.CosUploader

internal class AudioUploadCallback(
    private val loadingDialog: CosUploader,
    private val fragment: ConversationFragment
) :
    CosUploader.Callback {

    override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
        val fastUrl = loadingDialog.getFastUrl(accessUrl, fragment.uploadBucket)
        Logger.log("upload audio com.welvidor.natives.ivp.common.http.success: $accessUrl, fast url: $fastUrl")
        fragment.binding.imInput.hideProgress()
        fragment.mediaViewModel.sendMediaMessage(fastUrl, fragment.audioDuration)
    }

    override fun onError() {
        Logger.log("upload audio failed.")
        fragment.binding.imInput.hideProgress()
        ToastUtils.show("上传失败，请重试")
    }

    override fun onProgress(progress: Int) {
    }

}
