package com.welvidor.ivp.core.api.model

/**
 * 提交微信返回参数
 */
data class SubmitWxForGiftResponse(
    var status: Int,
    var msg: String
)
