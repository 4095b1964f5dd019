package com.welvidor.ivp.core.api.model

/**
 * One page of the call history.
 */
data class CallHistoryResponse(
    val list: List<CallHistoryBean> = emptyList(),
    val totalPage: Int = 0,
)
