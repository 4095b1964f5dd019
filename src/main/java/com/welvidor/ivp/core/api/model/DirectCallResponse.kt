package com.welvidor.ivp.core.api.model

/**
 * The answer of a direct call request (AudioService.requestDirectCall); its readers turn it into
 * the call screen's parcel.
 */
class DirectCallResponse
