package app.im.util

import android.os.Build
import java.util.UUID

/** Device id choices of the splash screen: OAID where the system offers it, else a GUID. */
object DeviceUtil {
    /** Before Android 10 the OAID is not needed, so the GUID path is taken. */
    @JvmStatic
    fun shouldSkipOaid(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /** No OAID provider answers on this device (the MSA SDK is not present). */
    @JvmStatic
    fun isOaidUnsupported(): Boolean = try {
        Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
        false
    } catch (e: ClassNotFoundException) {
        true
    }

    @JvmStatic
    fun createGuid(): String = UUID.randomUUID().toString()
}
