package com.welvidor.ivp.core.api.model

/**
 * One page of the call history.
 */
data class AudioCallHistoryResponse(
    val list: List<History> = emptyList(),
)
