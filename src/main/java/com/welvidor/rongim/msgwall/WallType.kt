package com.welvidor.rongim.msgwall

/**
 * What a message-wall entry tells of ([com.welvidor.ivp.core.api.model.MessageWallModel.type]):
 * a gift, a recharge or a membership.
 */
enum class WallType(val value: Int) {
    GIFT(1),
    RECHARGE(2),
    MEMBER(3),
}
