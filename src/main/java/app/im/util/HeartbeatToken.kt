package app.im.util

import android.content.Context
import android.os.PowerManager

/** The "light" value of a heartbeat: 1 while the screen is on, 0 while it is off. */
object HeartbeatToken {
    @JvmStatic
    fun get(context: Context): Int {
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return 0
        return if (pm.isInteractive) 1 else 0
    }
}
