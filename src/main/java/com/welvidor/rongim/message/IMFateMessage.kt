/*
 * Immutable value holder pairing a sender's and a receiver's profile fields with log and type
 * codes; every field is required except duration, which may be null.
 */
package com.welvidor.rongim.message

data class IMFateMessage(
    val content: String,
    val edgeFlag: Int,
    val fromAvatar: String,
    val fromMember: Int,
    val fromNickName: String,
    val fromUserId: String,
    val fromUserType: Int,
    val fromVipType: Int,
    val logId: Int,
    val logState: Int,
    val logUserId: Int,
    val toAvatar: String,
    val toMember: Int,
    val toNickName: String,
    val toUserId: String,
    val toUserType: Int,
    val toVipType: Int,
    val type: Int,
    val duration: Int?,
)
