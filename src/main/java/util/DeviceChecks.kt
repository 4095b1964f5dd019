package util

import android.content.Context
import android.os.Build

/** Device checks of the main page's delayed startup check. */
object DeviceChecks {

    /** A device is supported unless it is an emulator. */
    @JvmStatic
    fun isSupported(context: Context): Boolean {
        return !(Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
            || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu"))
    }
}
