package com.welvidor.ivp.core.api.model

/**
 * One entry of the message wall: who did what ([type]: a gift, a recharge or a membership), and
 * how many seconds it stays locked on the wall. The gift fields are set for gift entries only.
 */
data class MessageWallModel(
    val type: Int = 0,
    val senderUserId: Int = 0,
    val senderNick: String = "",
    val senderAvatar: String = "",
    val receiverNick: String? = null,
    val giftSn: Int? = null,
    val giftName: String? = null,
    val giftNum: Int? = null,
    val expireTime: Int = 0,
)
