package com.welvidor.ivp.core.api.model

/**
 * The answer of inviting more hosts to call (ApiService.sendMoreCalls).
 */
class AudioInviteResponse
