package gift

import app.im.IMService
import com.welvidor.ivp.core.api.model.IMSendGiftResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Sends [count] of a gift to a user through the IM service. The answer's result says whether it
 * went (see [IMSendGiftResponse]); it is delivered on the main thread.
 */
object GiftSender {
    fun send(service: IMService, userId: String, giftId: String, count: Int): Observable<IMSendGiftResponse> =
        service.sendGift(userId, giftId, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
