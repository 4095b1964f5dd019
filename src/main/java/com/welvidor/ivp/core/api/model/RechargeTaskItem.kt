/*
 * Only receiveState is mutable in this task entry, and a null awardInfo must be checked before
 * use.
 */
package com.welvidor.ivp.core.api.model

data class RechargeTaskItem(
    val finishState: Int,
    var receiveState: Int,
    val dayNum: Int,
    val awardInfo: RechargeTaskAward?,
)
