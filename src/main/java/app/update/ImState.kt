package app.update

import io.rong.imlib.RongIMClient

/**
 * The main page's view of the IM session: the last connection status, whether it is connected and
 * since when, whether the app is in the background, and whether a call is going on. Plain fields,
 * written on the main thread.
 */
object ImState {
    /** The value of the last connection status reported; -1 before any report. */
    var connectionStatus: Int = -1

    var isConnected: Boolean = false

    /** When the current connection was made, in milliseconds; 0 while never connected. */
    var connectedTime: Long = 0

    var isBackground: Boolean = false

    var isCalling: Boolean = false

    /** Whether the incoming-call notification is showing. */
    var callNotificationShown: Boolean = false

    /** Leaves the IM session: the client logs out and the connection state is cleared. */
    fun logout() {
        RongIMClient.getInstance().logout()
        isConnected = false
        connectedTime = 0
    }
}
