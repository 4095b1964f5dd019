package com.welvidor.ivp.core.api.model

/**
 * The member page: the user's member type, days left, and the VIP, SVIP and (if offered) upgrade
 * plans.
 */
data class MemberInfoResponse(
    val vipType: Int = 0,
    val remainDayNum: Int = 0,
    val vipConfig: MemberInfoBean = MemberInfoBean(),
    val svipConfig: MemberInfoBean = MemberInfoBean(),
    val upgradeConfig: MemberInfoBean? = null,
)
