package com.welvidor.ivp.core.api.model

/**
 * One page of the rewards earned by chat messages or calls.
 */
data class MessageOrCallRewardResponse(
    val list: List<MessageOrCallRewardBean> = emptyList(),
    val totalRows: Int = 0,
    val totalPage: Int = 0,
)
