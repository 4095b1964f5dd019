package com.welvidor.ivp.core.api.model

/**
 * The answer of an invite call request (AudioService.requestInviteCall); its readers turn it into
 * the invitation screen's parcel: the invitation's id and the invited user.
 */
class InviteCallResponse(
    val simulateId: String = "",
    val toUserId: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
)
