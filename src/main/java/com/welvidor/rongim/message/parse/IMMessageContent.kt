/*
 * Pairs message text with a prefix string that defaults to the CHAT value of MessagePrefix.
 */
package com.welvidor.rongim.message.parse

import com.welvidor.ivp.core.api.model.MessagePrefix

data class IMMessageContent(
    var prefix: String = MessagePrefix.CHAT.value,
    val message: String = ""
)
