/*
 * Handles the RongIM result of clearing a conversation's unread status. Success and error are both
 * logged, and each then posts the same sticky ClearUnreadMessageEvent for targetId.
 */
package app.conversation

import app.common.Logger
import com.welvidor.rongim.message.event.ClearUnreadMessageEvent
import io.rong.imlib.RongIMClient
import org.greenrobot.eventbus.EventBus

class ClearUnreadCallback(val targetId: String) : RongIMClient.ResultCallback<Boolean>() {

    override fun onSuccess(success: Boolean?) {
        Logger.i("RongIM clear $targetId UnreadStatus success")
        EventBus.getDefault().postSticky(ClearUnreadMessageEvent(targetId))
    }

    override fun onError(error: RongIMClient.ErrorCode?) {
        Logger.i("RongIM clear $targetId UnreadStatus onError: $error")
        // The event is posted on error as well, so subscribers receive it whatever the outcome.
        EventBus.getDefault().postSticky(ClearUnreadMessageEvent(targetId))
    }
}
