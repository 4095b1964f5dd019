package com.welvidor.ivp.core.api.model

/**
 * One page of the dating (nearby) list.
 */
data class DatingListResponse(
    val list: List<DatingItem> = emptyList(),
    val totalPages: Int = 0,
)
