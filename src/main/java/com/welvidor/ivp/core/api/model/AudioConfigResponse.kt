package com.welvidor.ivp.core.api.model

/**
 * The call settings: do-not-disturb and anonymity, 1 for on.
 */
data class AudioConfigResponse(
    val disturb: Int = 0,
    val anonymous: Int = 0,
)
