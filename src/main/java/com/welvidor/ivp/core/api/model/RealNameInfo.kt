package com.welvidor.ivp.core.api.model

/**
 * A real-name record: the name, the id card number and its photos, and the audit state.
 */
data class RealNameInfo(
    val realName: String = "",
    val cardId: String = "",
    val frontUrl: String = "",
    val backUrl: String = "",
    val auditStatus: Int = 0,
    val auditRemark: String = "",
)
