package com.welvidor.ivp.core.api.model

/**
 * The answer of launching the matchmaker rocket (AudioService.useMatchmaker); its arrival is the
 * signal.
 */
class LaunchRocketResponse
