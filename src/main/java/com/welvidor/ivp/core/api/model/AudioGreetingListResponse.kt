package com.welvidor.ivp.core.api.model

/**
 * The users who greeted the host.
 */
data class AudioGreetingListResponse(
    val list: List<GreetingUser> = emptyList(),
)
