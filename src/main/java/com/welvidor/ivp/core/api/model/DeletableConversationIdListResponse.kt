package com.welvidor.ivp.core.api.model

/**
 * The ids, among those asked about, whose conversations may be deleted.
 */
data class DeletableConversationIdListResponse(
    val list: List<String> = emptyList(),
)
