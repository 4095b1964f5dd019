/*
 * Describes a stored item by serial number, type, quantity and a tip string.
 */
package com.welvidor.ivp.core.api.model

data class GiftStoreBean(
    val stuffSn: Int,
    val stuffType: Int,
    val stuffNum: Int,
    val stuffTips: String
)
