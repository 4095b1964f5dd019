/*
 * Keeps the part of a room id before the first dash, minus one leading asterisk; for example,
 * "*12-3" gives "12".
 */
package app.common

object RoomIdFormatter {
    /** 🔒 房间号：取第一个 `-` 之前的部分再处理 `*`。 */
    fun maskRoomId(roomId: String): String {
        if (roomId.isEmpty()) return ""
        return roomId.split("-").let {
            it[0].removePrefix("*")
        }
    }
}
