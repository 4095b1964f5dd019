/*
 * Handles the result of pinning or unpinning one conversation: both outcomes log and toast, and
 * only success calls viewModel.refresh().
 */
package conversation

import app.common.Logger
import app.common.ToastUtils
import io.rong.imlib.RongIMClient

class SetTopCallback(
    private val conversation: ConversationInfo,
    private val viewModel: ConversationListViewModel
) : RongIMClient.ResultCallback<Boolean>() {

    override fun onSuccess(success: Boolean) {
        Logger.i("success")
        // The toast picks unpin or pin from isTopConversation as it reads when the callback runs.
        val text = if (conversation.isTopConversation) "取消置顶成功" else "置顶成功"
        ToastUtils.show(text)
        viewModel.refresh()
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        Logger.e("errorCode: $errorCode")
        val text = if (conversation.isTopConversation) "取消置顶失败" else "置顶失败"
        ToastUtils.show(text)
    }
}
