/*
 * RongIM send-message callback that only logs each stage: the message being attached, success with
 * the message, or error with the message and its code.
 */
package app.conversation

import app.common.Logger
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class SendMessageLogCallback : IRongCallback.ISendMessageCallback {

    override fun onAttached(message: Message?) {
        Logger.i("RongIM receipt onAttached.")
    }

    override fun onSuccess(message: Message?) {
        Logger.i("RongIM receipt onSuccess: $message")
    }

    override fun onError(message: Message?, code: RongIMClient.ErrorCode?) {
        Logger.i("RongIM receipt onError: $message, code: $code")
    }
}
