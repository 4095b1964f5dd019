package com.welvidor.ivp.core.api.model

/**
 * 充值界面数据
 */
data class SocialRechargeInfoResponse(
    /**
     * 额外赠送金额
     */
    var additionalGiveEntry: Int,
    /**
     * 充值列表集合
     */
    var list: List<SocialRechargeItem>,
    /**
     * 显示最小金额
     */
    var minShowPrice: Int,
)
