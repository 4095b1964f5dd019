package gift

import app.im.IMService
import com.welvidor.ivp.core.api.model.IMSendGiftResponse
import io.reactivex.rxjava3.core.Observable

/**
 * Sends [count] of a gift to a user through the IM service. The answer's result says whether it
 * went (see [IMSendGiftResponse]); the service's call adapter delivers it on the main thread.
 */
object GiftSender {
    fun send(service: IMService, userId: String, giftId: String, count: Int): Observable<IMSendGiftResponse> =
        service.sendGift(userId, giftId, count)
}
