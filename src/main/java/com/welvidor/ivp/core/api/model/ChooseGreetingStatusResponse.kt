package com.welvidor.ivp.core.api.model

/**
 * Whether the greeting dialog is due (status 1).
 */
data class ChooseGreetingStatusResponse(
    val status: Int = 0,
)
