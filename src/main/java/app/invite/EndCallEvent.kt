/*
 * Call event holding the invite id whose heartbeat reply reported status 0.
 */
package app.invite

/**
 * 由服务端结束通话
 */
data class EndCallEvent(val invitedId: String) : CallEvent() {

    override fun toString(): String {
        return "EndCallByBackEndEvent(invitedId=$invitedId)"
    }
}
