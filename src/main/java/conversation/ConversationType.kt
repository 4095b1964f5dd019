package conversation

/**
 * Which conversation list a page shows: the chat-room list, the list outside rooms, or the greeting
 * conversations outside rooms. value is what the list's saved state and arguments carry.
 */
enum class ConversationType(val value: Int) {
    ROOM(0),
    OUT_ROOM(1),
    OUT_ROOM_GREETING(2),
}
