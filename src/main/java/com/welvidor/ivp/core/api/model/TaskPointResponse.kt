package com.welvidor.ivp.core.api.model

/**
 * The answer of a native task check (AudioService.checkNativeTask).
 */
class TaskPointResponse(
    /** 1 while a finished task's points are not yet claimed. */
    val hasNoReceive: Int = 0,
)
