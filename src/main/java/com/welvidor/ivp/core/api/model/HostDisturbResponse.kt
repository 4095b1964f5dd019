package com.welvidor.ivp.core.api.model

/**
 * A host's do-not-disturb switches, 1 for on.
 */
data class HostDisturbResponse(
    val disturb: Int = 0,
    val audioDisturb: Int = 0,
    val videoDisturb: Int = 0,
)
