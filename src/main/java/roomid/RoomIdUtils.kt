/*
 * Removes a single leading '*' from room ids: '**12' becomes '*12'.
 */
package roomid

/**
 * 去掉房间号前缀 * 号
 */
fun stripRoomPrefix(roomId: String): String {
    return if (roomId.startsWith("*")) {
        roomId.substring(1)
    } else {
        roomId
    }
}
