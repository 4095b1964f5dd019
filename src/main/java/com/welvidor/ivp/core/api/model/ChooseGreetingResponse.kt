package com.welvidor.ivp.core.api.model

/**
 * The users offered for a greeting.
 */
data class ChooseGreetingResponse(
    val list: List<ChooseGreetingBean> = emptyList(),
)
