package com.welvidor.rongim.message.event

import com.welvidor.ivp.core.api.model.TorteRoBean

/**
 * A timed task changed; carries the task as the signal's "taskInfo".
 */
data class RefreshTorteRoEvent(val taskBean: TorteRoBean) : SignalMessageEvent()
