package com.welvidor.natives.ivp.common.bean.response

/**
 * The result of the one-click login page when it succeeds (code 1000): the carrier token that the
 * backend exchanges for the phone number.
 */
data class ShanYanLoginStatus(
    var token: String = "",
)
