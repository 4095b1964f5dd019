package com.welvidor.ivp.core.api.model

/**
 * The answer of a host answering a call (AudioService.answerCall); its arrival is the signal.
 */
class AudioAnswerResponse
