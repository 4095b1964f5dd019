/*
 * Immutable price option made of an id, an integer price and a charmLevel.
 */
package com.welvidor.ivp.core.api.model

data class ChargePriceItem(
    val id: Int,
    val price: Int,
    val charmLevel: Int
)
