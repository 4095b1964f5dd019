package com.welvidor.ivp.core.api.model

/**
 * The member page's visitor summary: member state, visits in all and new ones.
 */
data class MemberVisitorResponse(
    val isVip: Int = 0,
    val vipType: Int = 0,
    val viewNum: Int = 0,
    val viewAdd: Int = 0,
)
