/*
 * Turns the server's answer to a gift-receive request into view-model events. A GiftModel is built
 * from the gift id, the usn and the received amount, and the result code then chooses the path.
 */
package app.conversation

import app.common.ToastUtils
import app.network.ApiObserver
import com.welvidor.ivp.core.api.model.ReceiveGiftResponse
import com.welvidor.rongim.R

class ReceiveGiftSubscriber(
    val giftId: Int,
    val giftUsn: String,
    val viewModel: ConversationViewModel,
) :
    ApiObserver<ReceiveGiftResponse>() {

    override fun onNext(receiveGiftResponse: ReceiveGiftResponse) {
        val gift = MessageUiModel.GiftModel(
            giftId = giftId,
            giftUsn = giftUsn,
            earning = receiveGiftResponse.recvAmount
        )
        // Result -1 shows a server-error toast. Result 0 plays the gift and marks it received.
        // Result 1 shows an expired-or-received toast and marks it timed out. Any other value does
        // nothing.
        when (receiveGiftResponse.result) {
            -1 -> {
                ToastUtils.show(R.string.imi_toast_common_server_error)
            }
            0 -> {
                // The gift to play is set before the received gift.
                viewModel._playGiftEvent.value = giftId
                viewModel._updateReceiveGiftSuccessMessageEvent.value = gift
            }
            1 -> {
                ToastUtils.show(R.string.imi_im_gift_outofdata_or_received)
                viewModel._updateReceiveGiftTimeoutMessageEvent.value = gift
            }
        }
    }
}
