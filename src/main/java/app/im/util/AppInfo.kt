package app.im.util

/** Version values the version-check requests send, read from [AppConfig]. */
object AppInfo {
    @JvmStatic
    fun getVersionParam(): String = AppConfig.versionName

    @JvmStatic
    fun getSdkVersion(): String = AppConfig.sdkVersion

    @JvmStatic
    fun isVendorSupported(): Boolean = AppConfig.isVendorSupported()
}
