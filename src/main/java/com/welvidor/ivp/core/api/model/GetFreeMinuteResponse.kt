/*
 * Carries one integer status field and nothing else.
 */
package com.welvidor.ivp.core.api.model

data class GetFreeMinuteResponse(
    var status: Int
)
