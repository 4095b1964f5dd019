package com.welvidor.ivp.core.api.model

/**
 * The message wall's latest entry, as the JSON text of a [MessageWallModel].
 */
data class LatestMessageResponse(
    val tvMsg: String = "",
)
