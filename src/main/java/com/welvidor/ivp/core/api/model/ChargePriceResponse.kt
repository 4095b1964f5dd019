/*
 * Pairs a charmLevel with a read-only list of ChargePriceItem options.
 */
package com.welvidor.ivp.core.api.model

data class ChargePriceResponse(
    val charmLevel: Int,
    val list: List<ChargePriceItem>
)
