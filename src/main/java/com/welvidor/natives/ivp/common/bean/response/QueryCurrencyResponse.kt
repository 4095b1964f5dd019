/*
 * Currency balance response; only diamondNum has no default, so callers must always supply it.
 */
package com.welvidor.natives.ivp.common.bean.response

data class QueryCurrencyResponse(
    var amount: Long = 0L,// 钻石
    var conchAmount: Long = 0L,// 贝壳
    val diamondNum: Long,
)
