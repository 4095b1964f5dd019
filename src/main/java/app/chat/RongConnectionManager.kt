/*
 * Checks and tears down the RongIM connection through the shared AudioRingState.imConnectSuccess
 * flag, which each method here reads or clears. ensureNetworkAvailable returns true when the flag
 * is false, after showing a toast and resetting the connection.
 */
package app.chat

import androidx.annotation.MainThread
import org.greenrobot.eventbus.EventBus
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
        if (!AudioRingState.imConnectSuccess) {
            ToastUtils.show("当前网络不稳定，请稍后重试")
            resetConnection()
            return true
        }
        return false
    }

    @MainThread
    fun resetConnection() {
        // logout2 does nothing while the flag is false. So when this is reached from
        // ensureNetworkAvailable, only the RongIMReconnectEvent is posted.
        logout2()
        EventBus.getDefault().post(RongIMReconnectEvent())
    }

    /**
     * Unlike logout2, this disconnects whatever the flag says and keeps the stored RongIM token.
     */
    fun disconnect2() {
        Logger.i("RongIM disconnect")
        RongIMClient.getInstance().disconnect()
        AudioRingState.imConnectSuccess = false
    }

    fun logout2() {
        Logger.i("RongIM ${UserStore.getUid()} logout!")
        if (AudioRingState.imConnectSuccess) {
            RongIMClient.getInstance().logout()
            AudioRingState.imConnectSuccess = false
            UserStore.updateRongIMToken("")
        }
    }
}
