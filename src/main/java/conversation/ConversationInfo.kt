package conversation

import com.welvidor.ivp.core.data.IMUser
import io.rong.imlib.model.Conversation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * One row of the conversation list: the peer, the last message's text and time, the unread count
 * and the flags the row and the list order read (pinned, greeting, operator, intimate, friend).
 * Special entries (greeting, nearby, video, group greet) carry a fixed [lastMessageTime] of
 * Long.MAX_VALUE and no real conversation.
 */
data class ConversationInfo(
    val conversationType: Int = Conversation.ConversationType.PRIVATE.value,
    val peerUser: IMUser,
    val isUnread: Boolean = false,
    val content: String = "",
    val lastMessageTime: Long = 0L,
    var unreadMessageCount: Int = 0,
    val isGreeting: Boolean = false,
    val lastMessageType: String = "",
    val tag: String = "normal",
    val isOperator: Boolean = false,
    val remark: String? = null,
    val priority: Int = Int.MAX_VALUE,
    val isIntimate: Boolean = false,
    val isTop: Boolean = false,
    val isFriend: Boolean = false,
) {
    /** The unread count the row shows; the list may zero it without touching the IM store. */
    var unreadCount: Int
        get() = unreadMessageCount
        set(value) {
            unreadMessageCount = value
        }

    val isTopConversation: Boolean
        get() = isTop

    val sentTimeMillis: Long
        get() = lastMessageTime

    /**
     * The row's time: "HH:mm" today, "MM-dd" earlier this year, "yyyy-MM-dd" before; empty for the
     * special entries and for rows without a message.
     */
    val timeText: String
        get() {
            if (lastMessageTime <= 0L || lastMessageTime == Long.MAX_VALUE) return ""
            val now = Calendar.getInstance()
            val then = Calendar.getInstance().apply { timeInMillis = lastMessageTime }
            val pattern = when {
                now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> "yyyy-MM-dd"
                now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) -> "MM-dd"
                else -> "HH:mm"
            }
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(lastMessageTime))
        }
}
