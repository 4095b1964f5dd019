package app.common

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings (privacy consent, imei, pay amounts, switches), kept in one
 * SharedPreferences file of the application. getInstance(), prefs, getConfig() and config() all
 * give the same store. A missing key reads as false, 0 or "".
 */
class AppConfig private constructor(private val sp: SharedPreferences) {

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp.getBoolean(key, defValue)

    @JvmOverloads
    fun getInt(key: String, defValue: Int = 0): Int = sp.getInt(key, defValue)

    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = sp.getString(key, defValue) ?: defValue

    fun isEnabled(key: String): Boolean = getBoolean(key)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun put(key: String, value: Int) = putInt(key, value)

    fun put(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    companion object {
        const val PREFS_NAME = "app_config"

        private val stores = HashMap<String, AppConfig>()

        @JvmStatic
        fun getInstance(): AppConfig = getInstance(PREFS_NAME)

        /** The store kept in the SharedPreferences file of the given name. */
        @JvmStatic
        fun getInstance(name: String): AppConfig = synchronized(stores) {
            stores.getOrPut(name) {
                AppConfig(AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
            }
        }

        @JvmStatic
        val prefs: AppConfig
            get() = getInstance()

        @JvmStatic
        fun getConfig(): AppConfig = getInstance()

        @JvmStatic
        fun getDefault(): AppConfig = getInstance()

        @JvmStatic
        fun config(): AppConfig = getInstance()
    }
}
