package com.welvidor.ivp.core.api.model

/**
 * The roller: draws left and its prizes.
 */
data class RollerInfoResponse(
    val remainDrawNum: Int = 0,
    val awardList: List<RollerBean> = emptyList(),
)
