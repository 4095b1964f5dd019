package com.welvidor.ivp.core.api.model

/**
 * One page of the fate conversations.
 */
data class FateConversationListResponse(
    val msgList: List<FateConversationBean> = emptyList(),
    val totalPage: Int = 0,
)
