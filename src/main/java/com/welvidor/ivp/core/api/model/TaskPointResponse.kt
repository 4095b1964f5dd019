package com.welvidor.ivp.core.api.model

/**
 * The answer of a native task check (AudioService.checkNativeTask).
 */
class TaskPointResponse
