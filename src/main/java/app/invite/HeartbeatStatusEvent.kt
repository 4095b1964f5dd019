/*
 * Call event reporting a heartbeat result, where error is null on success.
 */
package app.invite

data class HeartbeatStatusEvent(
    val error: Throwable? = null
) : CallEvent() {

    override fun toString(): String {
        return "HeartbeatStatusEvent(e=$error)"
    }
}
