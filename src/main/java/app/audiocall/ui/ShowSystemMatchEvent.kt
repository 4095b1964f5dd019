package app.audiocall.ui

import com.welvidor.ivp.core.data.AudioCallInfo

/**
 * Event wrapper for one AudioCallInfo; callInfo is var, so it can be reassigned.
 */
data class ShowMatchEvent(var callInfo: AudioCallInfo)
