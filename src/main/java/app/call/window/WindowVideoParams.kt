/*
 * Holds the call info and the stream the floating video window plays.
 */
package app.call.window

import com.welvidor.ivp.core.data.AudioCallInfo

data class WindowVideoParams(
    val callInfo: AudioCallInfo,
    val playUrl: String,
)
