package app.im.util

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import app.common.AppConfig as SettingsStore
import app.common.AppContext
import app.common.Logger
import java.net.NetworkInterface

/** Device, package and download helpers shared by the settings, web and pay screens. */
object FileDownloadHelper {
    private const val NICKNAME_MAX = 6

    /** Hands the url to the system download manager, saved under Downloads with its own name. */
    @JvmStatic
    fun download(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        try {
            val uri = Uri.parse(url)
            val request = DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment ?: "download")
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)
        } catch (e: Exception) {
            Logger.e("download $url failed: ${e.message}")
        }
    }

    @JvmStatic
    fun getVersionName(context: Context): String = getPackageVersion(context)

    @JvmStatic
    fun getPackageVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /** Long nicknames are cut to their first six characters followed by "...". */
    @JvmStatic
    fun formatNickname(nickname: String): String =
        if (nickname.length > NICKNAME_MAX) nickname.take(NICKNAME_MAX) + "..." else nickname

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(AppContext.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The wlan0 hardware address as aa:bb:.., or "" when there is none. */
    @JvmStatic
    fun getMacAddress(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }
            ?.hardwareAddress
            ?.joinToString(":") { String.format("%02x", it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The About row of the settings is hidden when the stored "hide_about" switch is on. */
    @JvmStatic
    fun isHideAbout(): Boolean = SettingsStore.getInstance().getBoolean("hide_about")

    @JvmStatic
    fun isOppo(): Boolean = Build.MANUFACTURER.equals("OPPO", ignoreCase = true)
}
