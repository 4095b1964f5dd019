/*
 * Token reply with a status code, token, two integer settings and an optional chat room id.
 */
package com.welvidor.ivp.core.api.model

data class IMTokenResponse(
    val result: Int,
    val rongToken: String,
    val payType: Int,
    val noRecord: Int,
    val chatRoomId: String? = "",
)
