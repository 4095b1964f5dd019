/*
 * Four integers, where countDay, todaySign and freeGainStatus are mutable and member is read-only.
 */
package com.welvidor.ivp.core.api.model

data class SignInInfoResponse(
    var countDay: Int,
    var todaySign: Int,
    var freeGainStatus: Int,
    val member: Int,
)
