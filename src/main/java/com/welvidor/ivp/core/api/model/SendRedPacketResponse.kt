/*
 * Carries a unisn string and a chatNum count, both mutable vars.
 */
package com.welvidor.ivp.core.api.model

data class SendRedPacketResponse(
    var unisn: String,
    var chatNum: Int,
)
