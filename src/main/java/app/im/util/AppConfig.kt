/*
 * Holds process-wide settings read from the manifest metadata and package info, plus device
 * identifiers cached once a non-empty value is found. loadAppMetaData fills fromType, channel,
 * versionName, appLabel and imei in one pass. The imei, channel, MAC and device id getters reach
 * their source only while the cached value is empty, so loading first lets channelId skip a second
 * metadata lookup. The fromType and vendor checks read the fields as they stand when called.
 */
package app.im.util

import android.content.Context
import android.content.pm.PackageManager
import app.common.AppContext
import app.common.Logger
import com.umeng.commonsdk.statistics.common.DeviceConfig

object AppConfig {
    @JvmField
    var fromType = 1183

    @JvmField
    var appName = ""

    const val TYPE_1183 = 1183

    const val TYPE_1184 = 1184

    private var imei = ""

    private var enabled = false

    private var cachedMac: String? = null

    private var cachedDeviceId: String? = null

    @JvmStatic
    val macAddress: String?
        get() = getMac()

    @JvmStatic
    val deviceId: String?
        get() = loadDeviceId()

    /**
     * Reads from app.common.AppConfig only while imei is empty, so an empty stored value is looked
     * up again on every call.
     */
    @JvmStatic
    fun getImei(): String {
        if (imei.isEmpty()) {
            imei = app.common.AppConfig.getInstance().getString("imei")
        }
        return imei
    }

    @JvmStatic
    fun applyEnabled(enabled: Boolean) {
        if (AppConfig.enabled != enabled) {
            AppConfig.enabled = enabled
        }
    }

    /**
     * Logs the general device id and MAC as "id, mac"; a null context logs nothing, and a failing
     * lookup is printed, not thrown.
     */
    fun logDeviceIds(context: Context?) {
        val deviceInfo = arrayOfNulls<String>(2)
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context)
                deviceInfo[1] = DeviceConfig.getMac(context)
                val logMsg = "${deviceInfo[0]}, ${deviceInfo[1]}"
                Logger.info(logMsg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        AppConfig.enabled = enabled
    }

    /**
     * True only for 1189 through 1193, each of which also passes isMidFromType.
     */
    fun isHighFromType(): Boolean {
        return fromType == 1189 || fromType == 1190 || fromType == 1191 || fromType == 1192 || fromType == 1193
    }

    /**
     * True for 1184 through 1193, so the default 1183 and the fallback 0 set by loadAppMetaData
     * are neither mid nor high.
     */
    fun isMidFromType(): Boolean {
        return fromType == 1184 || fromType == 1185 || fromType == 1186 || fromType == 1187 ||
                fromType == 1188 || fromType == 1189 || fromType == 1190 || fromType == 1191 ||
                fromType == 1192 || fromType == 1193
    }

    @JvmStatic
    val channelId: String
        get() = loadChannelId()

    var channel = ""

    const val TYPE_1185 = 1185

    const val TYPE_1186 = 1186

    const val TYPE_1187 = 1187

    const val TYPE_1188 = 1188

    const val TYPE_1189 = 1189

    const val TYPE_1190 = 1190

    const val TYPE_1191 = 1191

    const val TYPE_1192 = 1192

    const val TYPE_1193 = 1193

    var versionName = ""

    val VENDOR_IDS = intArrayOf(2000, 2500, 2599, 2600, 2623, 2699, 2700, 2799, 2701, 2702, 2703, 2704, 2705, 2706, 2707, 2708, 2709, 2800, 2801, 2802, 2803, 2804, 2805, 2806, 2807, 2808, 2809, 2910, 2911)

    val FROM_TYPES = intArrayOf()

    @JvmStatic
    val sdkVersion: String
        get() = "9.6.7"

    @JvmField
    var appLabel = ""

    /**
     * FileDownloadHelper is asked only while the cache is null or empty, so an empty result is
     * retried on the next read of macAddress; loadDeviceId follows the same rule for deviceId.
     */
    private fun getMac(): String? {
        if (cachedMac.isNullOrEmpty()) {
            cachedMac = FileDownloadHelper.getMacAddress()
        }
        return cachedMac
    }

    private fun loadDeviceId(): String? {
        if (cachedDeviceId.isNullOrEmpty()) {
            cachedDeviceId = FileDownloadHelper.getDeviceId()
        }
        return cachedDeviceId
    }

    @JvmStatic
    fun refreshConfig() {
    }

    @JvmStatic
    fun clearCache() {
    }

    @JvmStatic
    fun resetState() {
    }

    private fun loadChannelId(): String {
        if (channel.isEmpty()) {
            try {
                val context = AppContext.getContext()
                val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val metaData = applicationInfo.metaData
                // Both keys must be present; if either is missing, channel stays empty and the
                // next call queries the metadata again.
                if (metaData != null && metaData.containsKey("IVP_FROM_TYPE") && metaData.containsKey("UMENG_CHANNEL")) {
                    val vendorId = metaData.getInt("UMENG_CHANNEL")
                    channel = vendorId.toString()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return channel
    }

    /**
     * Parses channel and looks it up in VENDOR_IDS; a channel that does not parse is logged and
     * counted as supported. For example "2700" gives true, "1234" false, and "" true.
     */
    fun isVendorSupported(): Boolean {
        return try {
            VENDOR_IDS.contains(channel.toInt())
        } catch (e: NumberFormatException) {
            Logger.error("invalid vendorId: $channel")
            true
        }
    }

    fun isFromTypeSupported(): Boolean {
        return try {
            FROM_TYPES.contains(fromType)
        } catch (e: NumberFormatException) {
            Logger.error("invalid fromType: $fromType")
            true
        }
    }

    @JvmStatic
    fun loadAppMetaData(context: Context) {
        // The default argument makes a missing key an empty string, which getImei treats as not
        // yet loaded.
        imei = app.common.AppConfig.getInstance().getString("imei", "")!!
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val metaData = applicationInfo.metaData
            // Without IVP_FROM_TYPE the fields get fixed fallbacks instead: fromType 0, channel
            // "0", and a preset version name and label.
            if (metaData != null && metaData.containsKey("IVP_FROM_TYPE")) {
                fromType = applicationInfo.metaData.getInt("IVP_FROM_TYPE")
                val info = context.packageManager.getPackageInfo(context.packageName, 0)

                versionName = info.versionName!!
                // A missing UMENG_CHANNEL becomes "0", which isVendorSupported parses and rejects
                // because 0 is not in VENDOR_IDS.
                channel = if (applicationInfo.metaData.containsKey("UMENG_CHANNEL")) {
                    applicationInfo.metaData.getInt("UMENG_CHANNEL").toString()
                } else {
                    0.toString()
                }
                appLabel = context.resources.getString(info.applicationInfo!!.labelRes)
            } else {
                fromType = 0
                channel = 0.toString()
                versionName = "6.0.0"
                appLabel = "微麦"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Fields not yet assigned when the package lookup fails keep their earlier values.
            e.printStackTrace()
        }
    }
}
