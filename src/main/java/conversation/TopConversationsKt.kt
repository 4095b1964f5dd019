/*
 * Keeps the pinned (top) conversation list current for two private peers: the fixed id "100" and a
 * secretary id passed in by the caller. Each refresh asks RongIMClient for the private
 * conversation asynchronously. The success callback then removes all existing entries for that
 * peer and appends one new entry, built from the returned conversation or, when that is null, from
 * a default. Because topList is changed inside the callback, the caller's list updates after the
 * function has returned. Errors are only logged and leave the list as it was.
 */
package conversation

import com.welvidor.ivp.core.data.IMUser
import app.common.Logger
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

fun refreshSystemNotice(topList: ArrayList<ConversationInfo>) {
    RongIMClient.getInstance().getConversation(
        Conversation.ConversationType.PRIVATE, "100",
        object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(conversation: Conversation?) {
                Logger.i(conversation.toString())

                // remove old item
                val iterator = topList.listIterator()
                while (iterator.hasNext()) {
                    val topConv = iterator.next()
                    if (topConv.peerUser.imUserId == "100") {
                        iterator.remove()
                    }
                }

                // add new item
                val item =
                    conversation?.let {
                        // The built user is passed in as optionalUser. The fallback item uses the
                        // same imUserId "100", so the next refresh still finds and replaces it.
                        toConversationItem("100", it, optionalUser = buildSystemNoticeUser())
                    } ?: buildSystemNoticeItem()
                // Adding at the end moves the entry to the tail of topList on every successful
                // refresh.
                topList.add(item)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                Logger.e("code: $errorCode")
            }
        },
    )
}

/**
 * Same flow as refreshSystemNotice, but keyed by secretaryId for both matching and building.
 */
fun refreshSecretary(secretaryId: String, topList: ArrayList<ConversationInfo>) {
    Logger.i("get $secretaryId conversation info")

    RongIMClient.getInstance().getConversation(
        Conversation.ConversationType.PRIVATE, secretaryId,
        object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(conversation: Conversation?) {
                Logger.i(conversation.toString())

                // remove old top list item
                val iterator = topList.listIterator()
                while (iterator.hasNext()) {
                    val topConv = iterator.next()
                    if (topConv.peerUser.imUserId == secretaryId) {
                        iterator.remove()
                    }
                }
                // add new top list item
                val newItem = conversation?.let {
                    toConversationItem(
                        secretaryId,
                        it,
                        optionalUser = buildSecretaryUser(secretaryId),
                    )
                } ?: buildSecretaryItem(secretaryId)
                // The entry is appended, not inserted at its old index, so its position changes on
                // each refresh.
                topList.add(newItem)
            }

            // A failed lookup leaves any earlier secretary entry in topList unchanged.
            override fun onError(errorCode: RongIMClient.ErrorCode) {
                Logger.e("code: $errorCode")
            }
        },
    )
}

/**
 * The numeric id comes from "100".toLong(), which is 100, so it stays the same as imUserId.
 */
private fun buildSystemNoticeUser(): IMUser =
    IMUser(
        id = "100".toLong(), imUserId = "100", avatarRes = 0, nickname = "系统公告",
        avatar = "https://static.example/www/ivp/100.jpg", bgAvatar = "",
        level = 0, richlevel = 0, authentication = 0, vip = 0, vipType = 0, goodnum = 0, isAlias = true, isOperator = false,
    )

/**
 * Default item used when the lookup succeeds with a null conversation. It differs from
 * buildSecretaryItem only in the user and in its last boolean and int arguments (false and 0
 * here).
 */
private fun buildSystemNoticeItem(): ConversationInfo =
    ConversationInfo(
        Conversation.ConversationType.PRIVATE.value,
        buildSystemNoticeUser(),
        true, "", 0L, 0, false, "", "normal", false, null, 0,
    )

private fun buildSecretaryUser(secretaryId: String): IMUser =
    IMUser(
        // falls back to 0 when the id is not numeric
        id = try {
            // removePrefix leaves ids without the prefix unchanged. For example, "etp123" gives
            // 123, "456" gives 456, and "abc" throws NumberFormatException, which is caught.
            secretaryId.removePrefix("etp").toLong()
        } catch (e: Exception) {
            0L
        },
        imUserId = secretaryId, avatarRes = 0, nickname = "官方客服",
        avatar = "https://media.example/images/avatar/1648630690412433.jpg", bgAvatar = "",
        level = 0, richlevel = 0, authentication = 0, vip = 0, vipType = 0, goodnum = 0, isAlias = true, isOperator = false,
    )

/**
 * Mirrors buildSystemNoticeItem, but passes true and 1 in the last boolean and int positions.
 */
private fun buildSecretaryItem(secretaryId: String): ConversationInfo =
    ConversationInfo(
        Conversation.ConversationType.PRIVATE.value,
        buildSecretaryUser(secretaryId),
        true, "", 0L, 0, false, "", "normal", true, null, 1,
    )
