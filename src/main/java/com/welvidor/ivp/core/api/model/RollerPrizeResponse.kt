/*
 * Wraps a single RollerBean under awardInfo, the only field this response carries.
 */
package com.welvidor.ivp.core.api.model

data class RollerPrizeResponse(
    val awardInfo: RollerBean,
)
