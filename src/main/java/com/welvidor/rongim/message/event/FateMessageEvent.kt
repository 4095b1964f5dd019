package com.welvidor.rongim.message.event

import com.welvidor.rongim.message.IMFateMessage

/**
 * A fate (matchmaking) message pushed as an IM signal.
 */
data class FateMessageEvent(val fateMessage: IMFateMessage) : SignalMessageEvent()
