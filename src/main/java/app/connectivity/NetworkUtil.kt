/*
 * Sorts the active network by its transport into one of the four constants below.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The kind of network the device is on: 0 none, 1 Wi-Fi, 2 mobile data, 3 another transport.
 */
object NetworkUtil {
    const val NONE = 0
    const val WIFI = 1
    const val MOBILE = 2
    const val OTHER = 3

    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NONE
        // No active network, or no capabilities for it, counts as NONE.
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NONE
        return when {
            // Wi-Fi is tested first, so a network reporting both Wi-Fi and cellular transports is
            // reported as WIFI.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> MOBILE
            else -> OTHER
        }
    }
}
