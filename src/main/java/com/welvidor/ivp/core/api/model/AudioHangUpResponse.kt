package com.welvidor.ivp.core.api.model

/**
 * The answer of a hang-up (AudioService.audioHangUp); callers read only the wrapper's code.
 */
class AudioHangUpResponse
