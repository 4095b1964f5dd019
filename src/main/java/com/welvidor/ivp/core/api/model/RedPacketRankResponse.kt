/*
 * Wraps a read-only list of RedPacketRankItem; the items themselves can still be changed.
 */
package com.welvidor.ivp.core.api.model

data class RedPacketRankResponse(
    val list: List<RedPacketRankItem>,
)
