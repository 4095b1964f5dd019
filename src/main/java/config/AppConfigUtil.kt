package config

import app.im.util.AppConfig

/** The app's build settings the IM screens check: its app id, the build's from-type (IVP_FROM_TYPE). */
object AppConfigUtil {
    val appId: Int
        get() = AppConfig.fromType
}
