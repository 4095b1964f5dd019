/*
 * Id, avatar and nickname of one side of a conversation.
 */
package com.welvidor.rongim.message.parse

data class IMMessageUser(
    var userId: String,
    val avatar: String,
    val nickname: String,
)
