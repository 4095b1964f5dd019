package status

/**
 * A user's presence as the backend reports it in onlineStatus: 0 offline, 1 online, 2 busy (in a
 * call).
 */
enum class OnlineStatus(val value: Int) {
    OFFLINE(0),
    ONLINE(1),
    BUSY(2),
}
