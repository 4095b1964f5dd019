package com.welvidor.ivp.core.api.model

/**
 * Whether the conversation list shows the group greeting entry (1 for yes).
 */
data class GroupGreetEntryResponse(
    val showGroupMsg: Int = 0,
)
