package ring

import app.chat.AudioRingState

/**
 * Whether an incoming call is ringing right now. Message sounds stay quiet while it is, so they
 * don't play over the ring.
 */
object CallState {
    @JvmStatic
    fun isBusy(): Boolean = AudioRingState.isRinging
}
