/*
 * After the server accepts a send request, passes the message to sendMessageWithDefaults as text
 * (type 0) or as voice with its duration (type 1).
 */
package app.conversation

import app.network.ApiObserver
import com.welvidor.ivp.core.api.model.MessagePrefix

class SendMessageSubscriber(
    val type: Int,
    val viewModel: ConversationViewModel,
    val message: String,
    val duration: Int,
) :
    ApiObserver<Any>() {

    override fun onNext(response: Any) {
        when (type) {
            0 ->
                viewModel.sendMessageWithDefaults(message)
            1 ->
                viewModel.sendMessageWithDefaults(message, MessagePrefix.VOICE, duration)
        }
        // Input is re-enabled for every type, including those that send nothing.
        viewModel.inputEnabled = true
    }
}
