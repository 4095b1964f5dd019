package conversation

import org.greenrobot.eventbus.EventBus
import app.conversation.buildDisplayText
import com.welvidor.ivp.core.api.model.MessageSection
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.UnreadConversationHint
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.ivp.core.data.dao.UnreadConversationHintDao
import com.welvidor.natives.ivp.common.bean.event.UnreadConversationChangeEvent
import com.welvidor.rongim.message.MessageFilter
import com.welvidor.rongim.message.parse.IMMessageParser
import app.common.Logger
import app.im.util.IMUserMapper
import io.rong.imlib.model.Conversation
import app.social.UserIdentityHelper
import app.social.UserStore

/**
 * Convert Rong [Conversation] to [ConversationInfo].
 *
 * @param targetId      target IM user string id
 */
fun toConversationItem(
    targetId: String,
    conversation: Conversation,
    optionalUser: IMUser? = null,
    remark: String? = null,
    unreadConversationHintDao: UnreadConversationHintDao? = null,
    onFiltered: ((targetId: String) -> Unit)? = null,
): ConversationInfo? {
    val user = UserStore.getUser()
    val localUser = RemoteUserDao.getUser(targetId)
    val uid = user.uid.toString()
    // True when the peer sent the latest message. It gates both the greeting flag and the
    // unread-hint write below.
    val isUnreadMessage = targetId == conversation.senderUserId

    Logger.i("senderId: ${conversation.senderUserId}, targetId: ${conversation.targetId}")
    Logger.i("$uid's latest message: ${conversation.latestMessage}")

    val latestMessage = conversation.latestMessage
    val messageContent = IMMessageParser.getContentFromRawMessage(latestMessage)
    val jsonExtra = IMMessageParser.getExtraFromRawMessage(latestMessage)

    // A conversation with no latest message, or one whose content cannot be parsed, yields no
    // item. onFiltered reports the target id so the caller can drop it.
    if (latestMessage == null || messageContent == null) {
        onFiltered?.invoke(targetId)
        return null
    }

    val isAuthenticated = user.isAuthenticated == 1
    val section = jsonExtra?.section ?: ""
    val isSystem = UserIdentityHelper.isSystemId(uid.toInt())
    // LIKE-section conversations are hidden only when the current user is authenticated and is not
    // a system account.
    if (isAuthenticated
        && !isSystem
        && section == MessageSection.LIKE.value
    ) {
        Logger.debug("filter like conversation")

        onFiltered?.invoke(targetId)
        return null
    }

    if (MessageFilter.filterOtherFromType(jsonExtra)) {
        onFiltered?.invoke(targetId)
    }

    Logger.i("$uid's message extra: $jsonExtra")

    val isGreeting = jsonExtra != null
            && jsonExtra.greeting == 1
            && isUnreadMessage

    val displayText = buildDisplayText(
        conversation.senderUserId,
        conversation.targetId,
        messageContent,
        jsonExtra,
    )

    // The peer is resolved in this order: the local user cache by target id, then the user carried
    // in the message, then optionalUser. If all of these fail, a bare IMUser holding only the
    // target id (as its IM id and, when numeric, its user id) is used.
    val conversationUser =
        IMMessageParser.getUserFromRawMessage(conversation).let {
            when {
                RemoteUserDao.containsUser(conversation.targetId) -> IMUserMapper.findByUserId(conversation.targetId)
                it != null -> with(it) {
                    IMUser(
                        id = userId.toLongOrNull() ?: 0L,
                        imUserId = userId,
                        nickname = nickname,
                        avatar = avatar,
                    )
                }

                else -> optionalUser
            }
        } ?: IMUser(id = conversation.targetId.toLongOrNull() ?: 0L, imUserId = conversation.targetId)

    val isOperator = UserIdentityHelper.isServiceId(conversation.targetId)
    // Operator peers get priority 0. Every other peer gets Int.MAX_VALUE.
    val priority = if (isOperator) 0 else Int.MAX_VALUE
    val item =
        ConversationInfo(
            conversationType = Conversation.ConversationType.PRIVATE.value,
            peerUser = conversationUser,
            isUnread = isUnreadMessage,
            content = displayText,
            lastMessageTime = conversation.sentTime,
            unreadMessageCount = conversation.unreadMessageCount,
            lastMessageType = section,
            isGreeting = isGreeting,
            remark = remark,
            priority = priority,
            isIntimate = localUser?.closeness == 1,
            isOperator = localUser?.operator == 1,
            isTop = conversation.isTop,
            isFriend = localUser?.isFriend ?: 0 == 1,
        )

    // A hint is recorded only when the peer sent the last message and at least one message is
    // unread. It is keyed by the latest message id. Without a dao, no hint is stored and no change
    // event is posted.
    if (isUnreadMessage && conversation.unreadMessageCount > 0) {
        Logger.i("update conversation")
        if (unreadConversationHintDao != null) {
            unreadConversationHintDao.add(
                UnreadConversationHint(
                    latestMessageId = conversation.latestMessageId.toLong(),
                    sentTime = conversation.sentTime,
                    targetId = conversationUser.imUserId,
                    avatar = conversationUser.avatar,
                    nickname = conversationUser.nickname,
                    content = displayText,
                )
            )
            EventBus.getDefault().post(UnreadConversationChangeEvent())
        }
    }

    Logger.debug(item.toString())

    return item
}
