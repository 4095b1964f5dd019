/*
 * Builds conversation-list entries for fixed pseudo-peers that have no real chat behind them, each
 * keyed by its own constant id (1 to 4). Each builder checks the list type and returns null when
 * its entry does not belong in that list. Every entry uses Long.MAX_VALUE as its last message time
 * instead of a real timestamp. isSpecialPeerId lets callers recognise these ids.
 */
package conversation

import android.content.res.Resources
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.rongim.R
import app.social.UserStore

const val nearbyId = 1L
const val greetingId = 2L

/**
 * Unlike the other builders, this one returns an entry for both ROOM and OUT_ROOM lists.
 */
fun greetingItem(resources: Resources, listType: Int): ConversationInfo? {
    return when (listType) {
        ConversationType.ROOM.value,
        ConversationType.OUT_ROOM.value,
        -> ConversationInfo(
            peerUser = IMUser(
                id = greetingId,
                nickname = resources.getString(R.string.greeting_title),
                avatarRes = R.drawable.im_greeting_icon,
            ),
            lastMessageTime = Long.MAX_VALUE,
        )

        else -> null
    }
}

/**
 * Declared as Long with an Int literal, which Kotlin widens, so it compares equal to the other
 * Long ids in isSpecialPeerId.
 */
const val groupGreetId: Long = 4

/**
 * Only the OUT_ROOM list gets this entry, and it is the only one that sets priority. Its preview
 * text starts with MessagePrefix.CHAT.value.
 */
fun groupGreetItem(listType: Int): ConversationInfo? {
    return when (listType) {
        ConversationType.ROOM.value -> null
        ConversationType.OUT_ROOM.value -> ConversationInfo(
            peerUser = IMUser(
                id = groupGreetId,
                nickname = "群招呼",
                avatarRes = R.drawable.group_greet_entry,
            ),
            lastMessageTime = Long.MAX_VALUE,
            content = MessagePrefix.CHAT.value + "每日首次免费",
            priority = 4,
        )
        else -> null
    }
}

fun nearbyItem(resources: Resources, listType: Int): ConversationInfo? {
    // Two conditions must both hold: isAuthenticated must equal 0 and the list must be OUT_ROOM.
    // For example, a user with isAuthenticated = 1 in OUT_ROOM gets null.
    return if (UserStore.getUser().isAuthenticated != 0 || listType != ConversationType.OUT_ROOM.value) {
        null
    } else {
        ConversationInfo(
            peerUser = IMUser(
                id = nearbyId,
                nickname = resources.getString(R.string.nearby_title),
                avatarRes = R.drawable.im_nearby_icon,
            ),
            lastMessageTime = Long.MAX_VALUE,
        )
    }
}

const val videoId: Long = 3L

fun videoItem(listType: Int): ConversationInfo? {
    return when (listType) {
        ConversationType.ROOM.value -> null
        ConversationType.OUT_ROOM.value -> ConversationInfo(
            peerUser = IMUser(
                id = videoId,
                nickname = "视频速配",
                avatarRes = R.drawable.im_video_icon,
            ),
            lastMessageTime = Long.MAX_VALUE,
            content = MessagePrefix.CHAT.value + "快速遇见有缘人，告别孤单",
        )
        else -> null
    }
}

/**
 * Every special id must be listed here, or this check will not treat that peer as special.
 */
fun isSpecialPeerId(peerId: Long): Boolean =
    peerId == nearbyId ||
            peerId == greetingId ||
            peerId == videoId ||
            peerId == groupGreetId
