/*
 * Derives MD5 hex fingerprints of the device from either the Android ID setting or the Wi-Fi MAC
 * address. Both public methods pass their raw string through md5Hex. The MAC source depends on API
 * level: WifiManager below M, a scan for the wlan0 interface through P, and an empty string from Q
 * onward.
 */
package app.startup

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import java.net.NetworkInterface
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale

object DeviceIdUtil {

    /**
     * Returns the wlan0 hardware address as colon-separated uppercase hex, or an empty string when
     * there is no wlan0, it has no address, or enumeration throws.
     */
    private fun getWifiMacAddress(): String {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (!intf.name.equals("wlan0", ignoreCase = true)) continue
                val mac = intf.hardwareAddress ?: return ""
                val buf = StringBuilder()
                for (aMac in mac) {
                    // A negative byte is formatted in two's complement, so bytes 0x0A and -1 build
                    // "0A:FF:", and the trailing colon is removed below.
                    buf.append(String.format("%02X:", aMac))
                }
                if (buf.isNotEmpty()) {
                    buf.deleteCharAt(buf.length - 1)
                }
                return buf.toString()
            }
        } catch (_: Exception) { }
        return ""
    }

    private fun md5Hex(s: String): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(s.toByteArray(Charsets.UTF_8))
            val byteData = digest.digest()
            val sb = StringBuilder()
            for (byteDatum in byteData) {
                // Masking with 0xFF stops sign extension, and the loop left-pads, so 0x05 gives
                // "05" and -1 gives "ff".
                var hex = Integer.toHexString(0xFF and byteDatum.toInt())
                while (hex.length < 2) {
                    hex = "0$hex"
                }
                sb.append(hex)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getAndroidIdMd5(context: Context): String {
        val androidId = Settings.System.getString(context.applicationContext.contentResolver, "android_id")
        return md5Hex(androidId).lowercase(Locale.getDefault())
    }

    @SuppressLint("HardwareIds")
    fun getDeviceIdMd5(context: Context): String {
        val mac: String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = wifi.connectionInfo
            // When there is no connection info, an empty MAC is used, and it is still hashed.
            info?.macAddress ?: ""
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            getWifiMacAddress()
        } else {
            ""
        }
        // Colons are stripped before hashing, and the uppercase call is undone by lowercase, so
        // the result is lowercase hex.
        return md5Hex(mac.replace(":", "")).uppercase(Locale.getDefault()).lowercase(Locale.getDefault())
    }
}
