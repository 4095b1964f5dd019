/*
 * Marker event with no fields, posted by RongConnectionManager.resetConnection after logout;
 * toString returns a fixed text.
 */
package app.chat

class RongIMReconnectEvent {
    override fun toString(): String = "RongIMReconnectEvent()"
}
