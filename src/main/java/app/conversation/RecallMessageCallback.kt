/*
 * RongIM result callback for a message recall. It only logs the returned recall notification or
 * the error code, and changes no state.
 */
package app.conversation

import app.common.Logger
import io.rong.imlib.RongIMClient
import io.rong.message.RecallNotificationMessage

class RecallMessageCallback : RongIMClient.ResultCallback<RecallNotificationMessage>() {

    override fun onSuccess(message: RecallNotificationMessage?) {
        Logger.i("recall $message")
    }

    override fun onError(error: RongIMClient.ErrorCode?) {
        Logger.e("recall error: $error")
    }
}
