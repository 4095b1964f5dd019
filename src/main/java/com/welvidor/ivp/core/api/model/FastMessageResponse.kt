package com.welvidor.ivp.core.api.model

/**
 * The quick messages offered in a chat.
 */
data class FastMessageResponse(
    val list: List<FastMessage> = emptyList(),
) {
    data class FastMessage(
        val content: String = "",
    )
}
