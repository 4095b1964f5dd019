package com.welvidor.ivp.core.api.model

/**
 * One page of the users offered for a video call.
 */
data class ChooseVideoListResponse(
    val userList: List<ChooseVideoBean> = emptyList(),
)
