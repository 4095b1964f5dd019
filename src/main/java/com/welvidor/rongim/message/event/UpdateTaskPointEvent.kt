/*
 * A signal message event carrying one flag that says whether to show the task point.
 */
package com.welvidor.rongim.message.event

data class UpdateTaskPointEvent(val showPoint: Boolean) : SignalMessageEvent()
