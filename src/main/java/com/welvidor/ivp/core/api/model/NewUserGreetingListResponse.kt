package com.welvidor.ivp.core.api.model

/**
 * The new users offered for a greeting.
 */
data class NewUserGreetingListResponse(
    val list: List<GreetingItem> = emptyList(),
)
