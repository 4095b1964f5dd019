package app.conversation

import app.common.ToastUtils

internal fun uploadFailedCoroutine(
    fragment: ConversationFragment,
    path: String,
    contentType: Int,
) {
    ToastUtils.show("上传失败，请重试")
    // After the toast, the media at this path and content type is marked as failed.
    fragment.mediaViewModel.updateMediaState(
        savePath = path,
        contentType = contentType,
        isFailed = true
    )
}
