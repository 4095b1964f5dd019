package com.welvidor.ivp.core.api.model

/**
 * The WeChat gift of a host: status 1 when there is one, [giftSn] naming it.
 */
data class WxGiftResponse(
    val status: Int = 0,
    val giftSn: Int = 0,
)
