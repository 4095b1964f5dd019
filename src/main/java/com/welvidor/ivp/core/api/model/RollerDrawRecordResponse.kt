package com.welvidor.ivp.core.api.model

/**
 * The latest roller draws of all users.
 */
data class RollerDrawRecordResponse(
    val list: List<RollerDrawRecord> = emptyList(),
)
