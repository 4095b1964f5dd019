package com.welvidor.ivp.core.api.model

/**
 * 兑换额度和提现类型信息
 */
data class IncomeExchangeAndWithdrawInfoResponse(
    val agreementInfo: AgreementInfo,
    val currency: Int,
    val exchangeList: List<Exchange>,
    val hasWithdraw: Int,
    val maxWithdrawNum: Int,
    val piggySign: PiggySign,
    val realName: String?,
    val zfbAccount: String?,
    val withDrawLimit: Int,
    val withdrawRate: Int,
    val withdrawType: Int
)
