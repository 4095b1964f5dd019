/*
 * Turns the reply to a send-message API call into ConversationViewModel updates. The result code
 * picks the branch. Any result other than 0, or an error, marks the media entry as failed.
 */
package app.conversation

import app.common.ToastUtils
import resource.Resource
import app.observer.ApiObserver
import com.welvidor.ivp.core.api.model.IMSendMessageResponse
import com.welvidor.ivp.core.api.model.MessagePrefix

/**
 * messageType picks the success action: 0 sends a plain message, 1 sends a VOICE-prefixed message
 * with duration, and 2 or 3 update the media entry under mediaKey.
 */
class SendMessageObserver(
    private val fallbackMessage: String,
    private val messageType: Int,
    private val viewModel: ConversationViewModel,
    private val duration: Int,
    private val mediaKey: String,
) : ApiObserver<IMSendMessageResponse>() {

    override fun onNext(response: IMSendMessageResponse) {
        val result = response.result
        // A null chatMsg falls back to the text passed in by the caller.
        val message = response.chatMsg ?: fallbackMessage
        val fee = response.shareFee
        when (result) {
            0 -> {
                // Any other messageType sends nothing, but the success events below still fire.
                when (messageType) {
                    0 -> viewModel.sendPrefixedMessage(message, amount = fee)
                    1 -> viewModel.sendPrefixedMessage(
                        message,
                        prefix = MessagePrefix.VOICE,
                        duration = duration,
                        amount = fee,
                    )
                    2, 3 -> viewModel.updateMediaState(mediaKey, mediaType = messageType, fee = fee)
                }
                // This checks response.fee, not the shareFee passed as amount above.
                if (response.fee > 0) {
                    viewModel._clickSendMessageButtonEvent.value = true
                }
                // 发送消息成功
                viewModel._greetingSendResult.value = Resource(true)
            }

            // Result 2 shows nothing. The media entry is still marked failed below.
            2 -> {
            }

            4 -> {
                viewModel._userBlocked.value = true
            }

            // A text message is shown with the repeat text, or an empty string if there is none. A
            // SYSTEM-prefixed notice with response.msg follows for every message type.
            5 -> {
                if (messageType == 0) {
                    viewModel.sendPrefixedMessage(
                        message,
                        amount = fee,
                        retryMessage = response.repeatMsg.orEmpty(),
                    )
                }
                viewModel.sendPrefixedMessage(response.msg, prefix = MessagePrefix.SYSTEM)
            }

            // Result 10 both opens the recharge prompt and shows the server message.
            10 -> {
                viewModel._showRecharge.value = true

                ToastUtils.show(response.msg)
            }

            else -> ToastUtils.show(response.msg)
        }
        // This runs for text and voice too. For example, result 5 with type 0 shows the message
        // and also calls updateMediaState with fail.
        if (result != 0) {
            viewModel.updateMediaState(mediaKey, messageType, fail = true)
        }
    }

    /**
     * Runs the base error handling first, then marks the entry failed just as a non-zero result
     * does.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        viewModel.updateMediaState(mediaKey, messageType, fail = true)
    }
}
