package com.welvidor.ivp.core.api.model

/**
 * The user's own roller draws.
 */
data class MyRollerDrawRecordResponse(
    val list: List<MyRollerDrawRecord> = emptyList(),
)
