package com.welvidor.ivp.core.api.model

/**
 * A follow or fan list.
 */
data class IMContactListResponse(
    val list: List<IMContact> = emptyList(),
)
