/*
 * Holds the SavedStateHandle key names that WxGiftViewModel reads.
 */
package app.gift.svga

object WxGiftKeys {
    const val STATUS_KEY = "status"
    const val WEIXIN_KEY = "weixin"
}
