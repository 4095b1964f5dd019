/*
 * RongIM operation callback for syncing read status. Success and error are only logged, and the
 * error log includes the code.
 */
package app.conversation

import app.common.Logger
import io.rong.imlib.RongIMClient

class SyncReadStatusCallback : RongIMClient.OperationCallback() {

    override fun onSuccess() {
        Logger.i("RongIM syncReadStatus onSuccess.")
    }

    override fun onError(error: RongIMClient.ErrorCode?) {
        Logger.i("RongIM syncReadStatus onError: $error")
    }
}
