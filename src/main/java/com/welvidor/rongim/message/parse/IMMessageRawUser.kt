/*
 * Sender and receiver details parsed from a conversation's user-info JSON.
 */
package com.welvidor.rongim.message.parse

data class IMMessageRawUser(
    val ti: String,
    val tiAvatar: String,
    val tiName: String,
    val fi: String,
    val fiAvatar: String,
    val fiName: String,
)
