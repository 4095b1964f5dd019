package app.im.util

import app.common.AppConfig

/** String settings kept in the app's settings store (app.common.AppConfig). */
object SharedPrefs {
    @JvmStatic
    fun putString(key: String, value: String?) {
        AppConfig.getInstance().put(key, value)
    }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = AppConfig.getInstance().getString(key, defValue)

    @JvmStatic
    fun readString(key: String): String = getString(key)
}
