package com.welvidor.ivp.core.api.model

/**
 * One exchange (type 10) or withdrawal record, with its amount in yuan and remit status.
 */
data class ExchangeAndWithdrawRecordBean(
    val withdrawNo: String = "",
    val type: Int = 0,
    val rmbPrice: Int = 0,
    val remitStatus: Int = 0,
    val retryState: Int = 0,
    val addTime: String = "",
)
