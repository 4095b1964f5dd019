/*
 * When invoked with an IMUser, posts a MessageNotificationEvent carrying that user on the default
 * EventBus; RongImManager passes it as a user-fetch callback.
 */
package app.im

import org.greenrobot.eventbus.EventBus
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.rongim.message.event.MessageNotificationEvent

object MessageNotificationPoster : Function1<IMUser, Unit> {

    override fun invoke(imUser: IMUser) {
        postMessageNotification(imUser)
    }

    private fun postMessageNotification(imUser: IMUser) {
        EventBus.getDefault().post(MessageNotificationEvent(imUser))
    }
}
