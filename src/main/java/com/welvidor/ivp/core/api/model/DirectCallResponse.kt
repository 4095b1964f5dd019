package com.welvidor.ivp.core.api.model

/**
 * The answer of a direct call request (AudioService.requestDirectCall); its readers turn it into
 * the call screen's parcel: the call's invite id and the called user.
 */
class DirectCallResponse(
    val inviteId: String = "",
    val toUserId: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val coupleLevel: Int = 0,
)
