package app.login

import app.sdk.ShanyanCheck

/**
 * Whether the splash prefetches the phone number for one-click login: only when the one-click SDK
 * started and the server's user status (ACID 1091, privacyStatus) allows it. The prefetch result
 * is kept for the login screen.
 */
object OneClickLoginHelper {

    @Volatile
    private var privacyAllowed = true

    @Volatile
    var isPrefetchSuccess = false
        private set

    @JvmStatic
    fun isPrefetchEnabled(): Boolean = ShanyanCheck.isAvailable && privacyAllowed

    /** Whether the login screen opens the one-click auth page: only after a successful prefetch. */
    @JvmStatic
    fun isEnabled(): Boolean = isPrefetchSuccess

    @JvmStatic
    fun setPrefetchSuccess(success: Boolean) {
        isPrefetchSuccess = success
    }

    @JvmStatic
    fun setPrivacyStatus(allowed: Boolean) {
        privacyAllowed = allowed
    }
}
