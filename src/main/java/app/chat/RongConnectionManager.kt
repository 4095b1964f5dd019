package app.chat

import androidx.annotation.MainThread
import c30.c_2
import app.common.Logger
import app.common.ToastUtils
import io.rong.imlib.RongIMClient
import javax.inject.Inject
import javax.inject.Singleton
import app.social.UserStore

@Singleton
class RongConnectionManager @Inject constructor() {

    /**
     * Check whether RongIM is connected; if not, show a toast and reset the connection.
     *
     * @return true if not connected
     */
    fun ensureNetworkAvailable(): Boolean {
        if (!CallState.connected) {
            ToastUtils.show("当前网络不稳定，请稍后重试")
            resetConnection()
            return true
        }
        return false
    }

    @MainThread
    fun resetConnection() {
        // Logging out clears the connected flag and the stored token before RongIMReconnectEvent
        // is sent.
        logout2()
        c_2.f().o(RongIMReconnectEvent())
    }

    fun disconnect2() {
        Logger.i("RongIM disconnect")
        // Unlike logout2, this keeps the stored RongIM token.
        RongIMClient.getInstance().disconnect()
        CallState.connected = false
    }

    fun logout2() {
        Logger.i("RongIM ${UserStore.getUid()} logout!")
        // Does nothing when already disconnected, so the stored token is left as it is.
        if (CallState.connected) {
            RongIMClient.getInstance().logout()
            CallState.connected = false
            UserStore.updateRongIMToken("")
        }
    }
}
