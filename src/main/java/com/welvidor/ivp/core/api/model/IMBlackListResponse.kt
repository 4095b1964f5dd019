package com.welvidor.ivp.core.api.model

/**
 * The IM blacklist (IMService.getBlacklist): result 0 carries the shielded ids in [data], result 1
 * means the list is empty.
 */
data class IMBlackListResponse(
    val result: Int = 0,
    val data: List<String> = emptyList(),
)
