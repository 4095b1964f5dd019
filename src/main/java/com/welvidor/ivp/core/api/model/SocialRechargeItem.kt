package com.welvidor.ivp.core.api.model

/**
 * 充值项目数据描述
 */
data class SocialRechargeItem(
    /**
     * 金币数
     */
    var coin: Int,
    /**
     * 描述
     */
    var desc: String,
    /**
     * 人民币数
     */
    var rmb: Int,
    /**
     * 标签类型
     */
    var tip: Int,
    /**
     * 是否默认选项
     */
    var defaultOpt: Int,
)
