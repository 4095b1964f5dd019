package com.welvidor.ivp.core.api.model

/**
 * One guardian of a host; [type] 3 is gold and 2 silver.
 */
data class Guardian(
    val avatar: String = "",
    val nickname: String = "",
    val type: Int = 0,
)
