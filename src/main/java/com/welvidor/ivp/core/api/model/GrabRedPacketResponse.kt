package com.welvidor.ivp.core.api.model

/**
 * Outcome of one grab: the coins this user won, plus the packet's counts.
 */
data class GrabRedPacketResponse(
    var gainCoin: Int, //抢到的金币数
    var leftNum: Int, //剩余可抢数
    var num: Int, //已抢数量
    var total: Int //总数
)
