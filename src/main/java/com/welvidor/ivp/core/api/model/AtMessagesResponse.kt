package com.welvidor.ivp.core.api.model

/**
 * The messages that mention the user (ApiService.getAtMessages), newest first, each as the chat
 * room carried it: its text and extra, its sender and when it was sent.
 */
class AtMessagesResponse(val list: List<AtMessage> = emptyList()) {
    class AtMessage(
        val content: String = "",
        val extra: String = "",
        val senderId: String = "",
        val sentTime: Long = 0,
    )
}
