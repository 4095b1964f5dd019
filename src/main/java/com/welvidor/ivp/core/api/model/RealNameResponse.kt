package com.welvidor.ivp.core.api.model

/**
 * The user's real-name record (AudioService.getRealNameInfo).
 */
data class RealNameResponse(
    val authInfo: RealNameInfo = RealNameInfo(),
)
