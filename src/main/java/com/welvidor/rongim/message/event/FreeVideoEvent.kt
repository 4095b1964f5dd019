package com.welvidor.rongim.message.event

/**
 * Free video call state: whether it is on (signal status 1) and how many calls are left.
 */
data class FreeVideoEvent(val enabled: Boolean, val nums: Int) : SignalMessageEvent()
