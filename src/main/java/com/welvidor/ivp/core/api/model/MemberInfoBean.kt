package com.welvidor.ivp.core.api.model

/**
 * One member plan: its days, price, bonus gold and texts.
 */
data class MemberInfoBean(
    val dayNum: Int = 0,
    val totalPrice: Int = 0,
    val totalAward: Int = 0,
    val buyType: Int = 0,
    val bubble: String = "",
    val title: String = "",
    val introduce: String = "",
    val mark: String = "",
)
