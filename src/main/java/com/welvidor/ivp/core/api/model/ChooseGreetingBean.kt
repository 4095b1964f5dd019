package com.welvidor.ivp.core.api.model

/**
 * One user offered for a greeting; [checked] is the row's selection, kept by the list.
 */
data class ChooseGreetingBean(
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    var checked: Boolean = false,
)
