package chat

import app.chat.AudioRingState
import app.common.AppConfig
import app.social.UserStore

/**
 * The signed-in user's own switches, kept per account in the settings store: message notices (on
 * until turned off), stealth mode (off until turned on) and whether the account may use stealth
 * (set by the server's config; off until set). logout signs the user out: the stored user is
 * dropped.
 */
object UserConfig {
    private const val NOTIFY_OPEN = "notify_open"
    private const val STEALTH_OPEN = "stealth_open"
    private const val STEALTH_ENABLED = "stealth_enabled"

    private fun store(): AppConfig = AppConfig.getInstance("user_config_" + UserStore.getUid())

    @JvmStatic
    fun isNotifyOpen(): Boolean = store().getBoolean(NOTIFY_OPEN, true)

    @JvmStatic
    fun setNotifyOpen(open: Boolean) = store().putBoolean(NOTIFY_OPEN, open)

    @JvmStatic
    fun isStealthOpen(): Boolean = store().getBoolean(STEALTH_OPEN, false)

    @JvmStatic
    fun setStealthOpen(open: Boolean) = store().putBoolean(STEALTH_OPEN, open)

    @JvmStatic
    fun isStealthEnabled(): Boolean = store().getBoolean(STEALTH_ENABLED, false)

    @JvmStatic
    fun setStealthEnabled(enabled: Boolean) = store().putBoolean(STEALTH_ENABLED, enabled)

    @JvmStatic
    fun logout() {
        AudioRingState.logout()
    }
}
