package com.welvidor.ivp.core.api.model

/**
 * The answer to a call heartbeat. [status] 0 means the call has ended on the server.
 */
data class HeartbeatResponse(
    val status: Int = 0,
)
