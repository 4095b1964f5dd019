package com.welvidor.ivp.core.api.model

/**
 * The state of the user's WeChat gift, with the WeChat id when one is set.
 */
data class WxGiftStatusResponse(
    val status: Int = 0,
    val weiXin: String? = null,
)
