package com.welvidor.ivp.core.api.model

/**
 * The answer of an invite call request (AudioService.requestInviteCall); its readers turn it into
 * the call screen's parcel.
 */
class InviteCallResponse
