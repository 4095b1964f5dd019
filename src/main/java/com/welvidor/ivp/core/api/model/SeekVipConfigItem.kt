/*
 * Pairs a day count with its total price as two plain integers.
 */
package com.welvidor.ivp.core.api.model

data class SeekVipConfigItem(
    val dayNum: Int,
    val totalPrice: Int,
)
