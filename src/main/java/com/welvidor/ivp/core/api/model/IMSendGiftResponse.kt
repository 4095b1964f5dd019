package com.welvidor.ivp.core.api.model

/**
 * The answer of sending a gift in chat: result 0 sent (1 short of balance, 3 shielded), the chat
 * message to send ([content]), the balance left ([currency]), the gift's serial ([usn]) and the
 * WeChat id it unlocked, empty if none.
 */
data class IMSendGiftResponse(
    val result: Int = 0,
    val content: String? = null,
    val currency: Long = 0L,
    val usn: String = "",
    val weiXin: String = "",
)
