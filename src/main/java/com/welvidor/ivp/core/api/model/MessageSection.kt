package com.welvidor.ivp.core.api.model

/**
 * The section a chat message belongs to, as the server writes it into the message's extra
 * ("section"): a like notice or a call record.
 */
enum class MessageSection(val value: String) {
    LIKE("like"),
    CALL("call"),
}
