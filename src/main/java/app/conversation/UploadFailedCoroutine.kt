/*
 * Reports a failed upload: it shows a retry toast and marks the media at the given path and
 * content type as failed.
 */
package app.conversation

import app.common.ToastUtils

internal fun uploadFailedCoroutine(
    fragment: ConversationFragment,
    path: String,
    contentType: Int,
) {
    ToastUtils.show("上传失败，请重试")
    fragment.mediaViewModel.updateMediaState(
        srcPath = path,
        mediaType = contentType,
        fail = true
    )
}
