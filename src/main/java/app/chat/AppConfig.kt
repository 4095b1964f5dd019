package app.chat

import app.common.AppConfig as SettingsStore

/**
 * App ids of the WeChat and QQ SDKs, taken from the app's settings store ("wx_app_id",
 * "qq_app_id"); empty until set there.
 */
object AppConfig {
    @JvmStatic
    fun wxAppId(): String = SettingsStore.getInstance().getString("wx_app_id")

    @JvmStatic
    fun qqAppId(): String = SettingsStore.getInstance().getString("qq_app_id")
}
