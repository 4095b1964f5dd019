/*
 * Carries one RongIM connection status value as an immutable event object.
 */
package app.chat

import io.rong.imlib.IRongCoreListener

data class RongIMConnectionStatusEvent(val status: IRongCoreListener.ConnectionStatusListener.ConnectionStatus)
