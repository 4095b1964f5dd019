package com.welvidor.rongim.message.event

import com.welvidor.ivp.core.data.AudioCallInfo

/**
 * A call signal (invite, cancel, hang-up, balance...) parsed into the call it concerns.
 */
data class CallNotificationEvent(val audioCallInfo: AudioCallInfo) : SignalMessageEvent()
