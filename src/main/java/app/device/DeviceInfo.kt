/*
 * Supplies device and app identifiers, reading each one lazily on first access and caching it in a
 * private backing field. The imei comes from the injected SharedPreferences, the model from Build
 * fields, and channel and fromType from the app's manifest metadata through readMetaData. An empty
 * string or zero in a backing field means not loaded, so a value that reads back empty is looked
 * up again on every access.
 */
package app.device

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * 设备信息
 */
class DeviceInfo @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: SharedPreferences,
) {
    val appVersion: String = "9.6.7"

    val osVersion: String = Build.VERSION.RELEASE

    private var _imei: String = ""

    private var _deviceModel: String = ""

    private var _channel: String = ""

    private var _fromType: Int = 0

    val imei: String
        get() {
            if (_imei.isEmpty()) {
                _imei = (prefs.getString("imei", "") ?: "")
            }
            return _imei
        }

    val deviceModel: String
        get() {
            if (_deviceModel.isEmpty()) {
                _deviceModel = ("${Build.MANUFACTURER}-${Build.BRAND}-${Build.MODEL}")
            }
            return _deviceModel
        }

    val channel: String
        get() {
            if (_channel.isEmpty()) {
                // A null Bundle gives an empty string. A Bundle without the key gives getInt's
                // default of 0, so the result becomes "0".
                _channel = readMetaData()?.getInt(channelKey)?.toString() ?: ""
            }
            return _channel
        }

    val fromType: Int
        get() {
            // 0 means not loaded yet. An absent key gives the default value, the same as missing
            // metadata.
            if (_fromType == 0) {
                _fromType = readMetaData()?.getInt(fromTypeKey, defaultFromType) ?: defaultFromType
            }
            return _fromType
        }

    /**
     * Returns null, after printing the stack trace, when the package manager cannot find this
     * app's own package.
     */
    fun readMetaData(): Bundle? {
        return try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            return info.metaData
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        const val channelKey = "UMENG_CHANNEL"
        const val fromTypeKey = "IVP_FROM_TYPE"
        const val defaultFromType = 1181
    }
}
