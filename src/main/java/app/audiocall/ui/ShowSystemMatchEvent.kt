package app.audiocall.ui

import com.welvidor.ivp.core.data.AudioCallInfo

/**
 * Event wrapper for one AudioCallInfo; info is var, so it can be reassigned.
 */
data class ShowSystemMatchEvent(var info: AudioCallInfo)
