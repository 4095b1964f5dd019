package com.welvidor.ivp.core.api.model

/**
 * Which dialog the main page shows first (1 to 3; anything else shows none).
 */
data class MainPageDialogOrderResponse(
    val popOrder: Int = 0,
)
