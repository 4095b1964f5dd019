package conversation

import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.ivp.core.data.dao.UnreadConversationHintDao
import io.rong.imlib.model.Conversation

/**
 * The list row for [conversation] (see [toConversationItem]). When the peer is not yet stored
 * locally, [onMessageFetched] gets the conversation, so the caller can fetch the peer and build
 * the row again.
 */
fun conversationToDisplayItem(
    targetId: String,
    conversation: Conversation,
    remark: String?,
    unreadConversationHintDao: UnreadConversationHintDao?,
    onMessageFetched: (Conversation?) -> Unit,
): ConversationInfo? {
    val item = toConversationItem(
        targetId,
        conversation,
        remark = remark,
        unreadConversationHintDao = unreadConversationHintDao,
    )
    if (!RemoteUserDao.containsUser(targetId)) {
        onMessageFetched(conversation)
    }
    return item
}
