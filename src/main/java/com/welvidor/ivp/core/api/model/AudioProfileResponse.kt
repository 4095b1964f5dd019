package com.welvidor.ivp.core.api.model

/**
 * A host's call profile (ApiService.getEmceeProfile).
 */
class AudioProfileResponse
