package com.welvidor.ivp.core.api.model

/**
 * The limited-time task on offer; null when there is none.
 */
data class TorteRoResponse(
    val taskInfo: TorteRoBean? = null,
)
