package app.chat

import android.content.Context
import app.common.AppConfig
import app.social.UserStore
import com.welvidor.ivp.core.data.User
import java.io.File

/**
 * Process-wide state of the signed-in session: the cached user, the incoming-call ring, the IM
 * connection, the teenager switch, the last payment and the app's file folders. Plain fields,
 * read and written from any thread without locking.
 */
object AudioRingState {
    /** The signed-in user as last saved by UserStore; null until one is saved. */
    @JvmField
    var currentUser: User? = null

    @JvmField
    var isRinging = false

    /** When the current ring started; control messages sent before it are stale. */
    @JvmField
    var ringTime = 0L

    @JvmField
    var imConnectSuccess = false

    @JvmField
    var teenagerMode = false

    @JvmField
    var teenagerModeOpen = false

    @JvmField
    var pushId = ""

    @JvmField
    var payKind = 0

    @JvmField
    var payAmount = 0

    /** Messages received before this time are history and raise no event or notification. */
    @JvmField
    var sessionStartTime = 0L

    @JvmField
    var messageEventEnabled = true

    @JvmField
    var useSystemNotification = false

    @JvmField
    var suppressCustomNotification = false

    @JvmField
    var skipLowBalanceWarning = false

    /** The authentication state the web auth page reports back (0 = completed). */
    @JvmField
    var state = -1

    @JvmField
    var IMAGE_DIR = ""

    @JvmField
    var FILE_DIR = ""

    @JvmField
    var GIFT_SVGA_DIR = ""

    @JvmField
    var EFFECT_SVGA_DIR = ""

    /** Car and gift art prefixes, given by the server config ("car_url", "gift_url"). */
    @JvmStatic
    val CAR_URL_PREFIX: String
        get() = AppConfig.getInstance().getString("car_url")

    @JvmStatic
    val GIFT_URL_PREFIX: String
        get() = AppConfig.getInstance().getString("gift_url")

    /** Sets the folders under the app's files dir (each path ends with "/") and starts the session. */
    @JvmStatic
    fun init(context: Context) {
        val base = context.filesDir
        IMAGE_DIR = dir(base, "image")
        FILE_DIR = dir(base, "file")
        GIFT_SVGA_DIR = dir(base, "svga/gift")
        EFFECT_SVGA_DIR = dir(base, "svga/effect")
        sessionStartTime = System.currentTimeMillis()
    }

    /**
     * After a login has saved its user: the cached user is the new one, and when the account
     * changed the old account's ring and IM connection no longer apply.
     */
    @JvmStatic
    fun updateRingState(accountChanged: Boolean) {
        currentUser = UserStore.getUser()
        if (accountChanged) {
            reset()
            imConnectSuccess = false
            sessionStartTime = System.currentTimeMillis()
        }
    }

    /** The ring has ended. */
    @JvmStatic
    fun reset() {
        isRinging = false
        ringTime = 0L
    }

    /** Stops the ring before the session's screens are cleared. */
    @JvmStatic
    fun stop() {
        reset()
    }

    @JvmStatic
    fun setState(state: Int) {
        this.state = state
    }

    /** Signed out (for example kicked off by another device): the stored user is dropped. */
    @JvmStatic
    fun logout() {
        stop()
        imConnectSuccess = false
        UserStore.clear()
        currentUser = null
    }

    private fun dir(base: File, name: String): String {
        val dir = File(base, name)
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }
}
