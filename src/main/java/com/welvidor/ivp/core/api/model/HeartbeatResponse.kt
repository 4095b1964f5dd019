package com.welvidor.ivp.core.api.model

/**
 * The answer of the call heartbeat (AudioService.heartbeat): status 0 once the call has ended.
 */
data class HeartbeatResponse(
    val status: Int = 1,
)
