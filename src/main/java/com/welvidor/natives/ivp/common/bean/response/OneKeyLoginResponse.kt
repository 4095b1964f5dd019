package com.welvidor.natives.ivp.common.bean.response

/**
 * The answer of the one-click login token exchange: the phone number behind the token, whether it
 * is registered, and the check code that logs it in.
 */
data class OneKeyLoginResponse(
    var mobile: String = "",
    var hasReg: Int = 0,
    var checkCode: String = "",
)
