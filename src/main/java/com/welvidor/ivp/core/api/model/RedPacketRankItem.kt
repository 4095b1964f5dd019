/*
 * All five fields are var, so editing an instance changes its equals and hashCode results.
 */
package com.welvidor.ivp.core.api.model

data class RedPacketRankItem(
    var userId: String,
    var nickname: String,
    var avatar: String,
    var gender: String,
    var coin: Int,
)
