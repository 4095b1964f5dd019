package app.util

import android.content.Context

/**
 * Holds the backend configuration that the network layer builds its clients from, and the page
 * and resource URLs derived from it. [init] takes the configuration from [ChatConfigProvider];
 * until it runs, the getters read the settings directly.
 */
object ChatInitializer {
    @Volatile
    private var config: ChatConfigProvider.Config? = null

    @JvmStatic
    fun init(config: ChatConfigProvider.Config) {
        this.config = config
    }

    @JvmStatic
    fun initialize(config: ChatConfigProvider.Config) = init(config)

    private fun config() = config ?: ChatConfigProvider.get()

    @JvmStatic
    fun getBaseUrl(): String = config().baseUrl

    @JvmStatic
    fun getAudioBaseUrl(): String = config().audioBaseUrl

    @JvmStatic
    fun getImBaseUrl(): String = config().imBaseUrl

    @JvmStatic
    fun getUserAgreementUrl(context: Context?): String = getBaseUrl() + "h5/agreement.html"

    @JvmStatic
    fun getPrivacyPolicyUrl(context: Context?): String = getBaseUrl() + "h5/privacy.html"

    @JvmStatic
    fun getUserRegistProtocol(context: Context?): String = getUserAgreementUrl(context)

    @JvmStatic
    fun getUserPrivacyProtocol(context: Context?): String = getPrivacyPolicyUrl(context)

    @JvmStatic
    fun getGiftIconUrl(giftId: Any?): String = getBaseUrl() + "gift/icon/$giftId.png"

    @JvmStatic
    fun giftIconUrl(giftId: Any?): String = getGiftIconUrl(giftId)

    @JvmStatic
    fun getGiftImageUrl(giftId: Any?): String = getGiftIconUrl(giftId)

    @JvmStatic
    fun getBadgeIconUrl(badgeId: Any?): String = getBaseUrl() + "badge/icon/$badgeId.png"

    @JvmStatic
    fun getGiftSvgaUrl(giftId: Any?): String = getBaseUrl() + "gift/svga/$giftId.svga"

    @JvmStatic
    fun getEffectSvgaUrl(giftId: Any?): String = getBaseUrl() + "gift/effect/$giftId.svga"

    @JvmStatic
    fun getCpPage(): String = getBaseUrl() + "h5/cp.html"

    @JvmStatic
    fun rechargeSuccessUrl(): String = getBaseUrl() + "h5/rechargeSuccess.html"

    /** Adds the room id to a page URL as a query parameter. */
    @JvmStatic
    fun appendParams(url: String?, roomId: Any?): String {
        val base = url ?: ""
        val sep = if (base.contains("?")) "&" else "?"
        return "$base${sep}roomId=$roomId"
    }
}
