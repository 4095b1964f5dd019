package conversation

import app.common.GsonUtil
import app.hilt.fate.FateConversationModel
import app.hilt.fate.FateMessageFormatter
import com.welvidor.ivp.core.api.model.FateConversationBean
import com.welvidor.ivp.core.api.model.FateMessageContentBean
import com.welvidor.rongim.message.IMFateMessage
import fate.FateInfoRepository

/**
 * The fate conversation list's rows: built from the server's conversation list, and from a fate
 * message that arrives while the list is open.
 */

/** A fate message from a user not yet in the list: a new conversation with one unread message. */
fun createConversation(message: IMFateMessage) = FateConversationModel(
    id = message.logId,
    userId = message.fromUserId,
    avatar = message.fromAvatar,
    nickname = message.fromNickName,
    message = FateMessageFormatter.format(message.type, message.content),
    memberType = message.fromMember,
    unreadCount = 1,
    fateTag = message.edgeFlag == 1,
)

/** A fate message in a listed conversation: its text becomes the preview, one more unread. */
fun updateConversation(message: IMFateMessage, old: FateConversationModel) = old.copy(
    message = FateMessageFormatter.format(message.type, message.content),
    unreadCount = old.unreadCount + 1,
    fateTag = message.edgeFlag == 1,
)

/** The server's conversations as rows, each with its last message and its stored unread count. */
suspend fun List<FateConversationBean>.mapToConversations(
    repository: FateInfoRepository,
): List<FateConversationModel> = map { bean ->
    val last = bean.chatList.lastOrNull()
    val lastText = last?.let {
        val content = GsonUtil.fromJson(it.content, FateMessageContentBean::class.java)
        FateMessageFormatter.format(it.type, content?.content ?: "")
    } ?: ""
    FateConversationModel(
        id = bean.logId,
        userId = bean.otherUserId,
        avatar = bean.otherAvatar,
        nickname = bean.otherNickName,
        message = lastText,
        memberType = bean.otherMember,
        unreadCount = repository.unreadCount(bean.logId),
        fateTag = bean.edgeFlag == 1,
    )
}
