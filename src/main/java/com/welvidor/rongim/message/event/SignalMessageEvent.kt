package com.welvidor.rongim.message.event

/**
 * Base of the events that SignalMessageConverter posts for IM signals, so one subscriber can take
 * them all and dispatch on the concrete type.
 */
abstract class SignalMessageEvent
