package com.welvidor.ivp.core.api.model

/**
 * One user of a follow or fan list. [operator] is 1 for staff accounts, which show no member
 * badge; [currentRoomHost] marks the host of the room the user is in.
 */
data class IMContact(
    val userId: Int = 0,
    val userType: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val authentication: Int = 0,
    val vip: Int = 0,
    val vipType: Int = 0,
    val goodNum: Int = 0,
    val level: Int = 0,
    val richLevel: Int = 0,
    val operator: Int = 0,
    val currentRoomHost: Boolean = false,
)
