package config

import app.common.AppConfig

/** The app's build settings the IM screens check: its app id ("app_id" in the settings store). */
object AppConfigUtil {
    val appId: Int
        get() = AppConfig.getInstance().getInt("app_id")
}
