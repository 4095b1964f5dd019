package com.welvidor.ivp.core.api.model

/**
 * The answer of sending a chat room message: result 0 accepted, the server's [msg] otherwise,
 * and the messages the user may still send ([times]).
 */
data class ChatRoomMessageResponse(
    val result: Int = 0,
    val msg: String = "",
    val times: Int = 0,
)
