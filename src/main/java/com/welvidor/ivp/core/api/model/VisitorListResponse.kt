package com.welvidor.ivp.core.api.model

/**
 * One page of the user's visitors, with the user's member type.
 */
data class VisitorListResponse(
    val viewList: List<VisitorInfo> = emptyList(),
    val vipType: Int = 0,
)
