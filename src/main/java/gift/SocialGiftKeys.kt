/*
 * Collects the string keys for gift version, wx gift id and price, light mode and svga data, plus
 * a span count of 8.
 */
package gift

/**
 * 聊天礼物相关常量
 */
object SocialGiftKeys {
    const val SOCIAL_GIFT_VERSION = "s_gift_v"
    const val WX_GIFT_ID = "wx_gift_id"
    const val WX_GIFT_PRICE = "wx_gift_price"

    /**
     * 是否为明亮模式
     */
    const val LIGHT_MODE = "light_mode"

    /**
     * 动态ani ID
     */
    const val SVGA_ANI = "svga_ani"

    /**
     * 动态png ID
     */
    const val SVGA_PNG = "svga_png"

    const val GIFT_SPAN_COUNT = 8
}
