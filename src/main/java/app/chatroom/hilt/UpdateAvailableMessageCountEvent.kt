/*
 * Holds one mutable count, with data-class equality and copy.
 */
package app.chatroom.hilt

data class UpdateAvailableMessageCountEvent(var count: Int)
