/*
 * Wraps chat-room join and quit on RongIMClient in one injected singleton, and remembers the last
 * room id so quitting needs no argument. joinRoom stores that id before asking the client to join.
 * The join outcome is only logged through JoinRoomCallback. quitRoom reuses the stored id and
 * passes its outcome to the optional callbacks.
 */
package app.chatroom.hilt

import io.rong.imlib.RongIMClient
import javax.inject.Inject
import javax.inject.Singleton
import app.common.Logger

@Singleton
class ChatRoomManager @Inject constructor() {
    var currentRoomId: String = ""

    fun joinRoom(roomId: String, defaultMessageCount: Int = 50) {
        // Set before the join result arrives, so a failed join still leaves the id stored, and
        // quitRoom will then target it.
        currentRoomId = roomId
        RongIMClient.getInstance().joinChatRoom(
            roomId,
            defaultMessageCount,
            JoinRoomCallback(roomId)
        )
    }

    fun quitRoom(onQuitSuccess: (() -> Unit)? = null, onQuitError: (() -> Unit)? = null) {
        // With no room recorded, neither callback runs.
        if (currentRoomId.isEmpty()) return
        RongIMClient.getInstance().quitChatRoom(
            currentRoomId,
            object : RongIMClient.OperationCallback() {
                override fun onSuccess() {
                    // Reads currentRoomId when the callback fires, so a joinRoom call made in
                    // between would log the newer id.
                    Logger.i("quit room ${currentRoomId} success")
                    onQuitSuccess?.invoke()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    Logger.e("quit room ${currentRoomId} failed $errorCode")
                    onQuitError?.invoke()
                }
            }
        )
    }

    private class JoinRoomCallback(private val roomId: String) : RongIMClient.OperationCallback() {
        override fun onSuccess() {
            Logger.i("join room $roomId success")
        }

        override fun onError(errorCode: RongIMClient.ErrorCode) {
            Logger.e("join room $roomId failed $errorCode")
        }
    }
}
