/*
 * Calls EventBus.enable or disable for a uid; the Int overload passes the uid's decimal string.
 */
package app.im.util

import app.event.EventBus

object UidSwitch {
    @JvmStatic
    fun setUidEnabled(uid: String, enabled: Boolean) {
        if (enabled) EventBus.enable(uid) else EventBus.disable(uid)
    }

    @JvmStatic
    fun setIntUidEnabled(uid: Int, enabled: Boolean) {
        setUidEnabled(uid.toString(), enabled)
    }
}
