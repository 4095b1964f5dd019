package com.welvidor.ivp.core.api.model

/**
 * The female user's task list shown on the conversation list.
 */
data class FemaleTaskResponse(
    val list: List<TaskBean> = emptyList(),
)
