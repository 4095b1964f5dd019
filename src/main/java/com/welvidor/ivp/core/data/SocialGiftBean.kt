package com.welvidor.ivp.core.data

/**
 * A gift of the server's gift list. [giftSendCur] is its price; [weiXinType] 1 marks the WeChat
 * gift.
 */
data class SocialGiftBean(
    val giftSn: Int = 0,
    val giftName: String? = null,
    val giftSendCur: Int = 0,
    val weiXinType: Int = 0,
)
