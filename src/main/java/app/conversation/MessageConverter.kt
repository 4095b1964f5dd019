/*
 * Turns raw IM messages into MessageUiModel values for display, and builds preview text and small
 * JSON strings that go with them. convertMessages and convertMessage read content and extra
 * through IMMessageParser and pass them to createModel. They then fill in ids, send time, a
 * session time label and the source message. createModel filters some messages out, decodes
 * versioned JSON content and picks a model subtype by prefix, returning null for anything it
 * cannot build. buildDisplayText reuses createModel and hands the result to buildPreviewText,
 * which prepends the prefix to a per-type summary.
 */
package app.conversation

import app.common.AppContext
import app.common.Logger
import app.emotion.MessageParser
import app.statedetail.di.TimeFormatter
import app.social.UserIdentityHelper
import com.welvidor.ivp.core.api.model.MessagePrefix
import com.welvidor.rongim.message.MessageFilter
import com.welvidor.rongim.message.RedPacketUserInfo
import com.welvidor.rongim.message.parse.IMMessageContent
import com.welvidor.rongim.message.parse.IMMessageExtra
import com.welvidor.rongim.message.parse.IMMessageParser
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.json.JSONException
import org.json.JSONObject

fun formatSessionTime(
    sendTime: Long,
    lastMessageSentTime: Long,
    conversationType: Conversation.ConversationType,
): String {
    val isChatRoom = conversationType == Conversation.ConversationType.CHATROOM
    val interval = sendTime - lastMessageSentTime
    // The gap is ten minutes for chat rooms and five otherwise. For example, a private message
    // sent 4 minutes after the other gives "", while 6 minutes gives TimeFormatter.formatTime.
    // With lastMessageSentTime 0 the interval is the whole timestamp, so a label is produced.
    return if (interval < if (isChatRoom) 10 * 60 * 1000 else 5 * 60 * 1000) {
        ""
    } else if (isChatRoom) {
        TimeFormatter.formatChatRoomTime(AppContext.getApp().resources, sendTime)
    } else {
        TimeFormatter.formatTime(sendTime)
    }
}

/**
 * Produces {"version":"7.0","shareFeeNew":earning}, with earning as a string. If put throws, the
 * error is only logged and the object built so far is returned.
 */
fun buildShareFeeJson(earning: String): String {
    val jsonObj = JSONObject()
    try {
        jsonObj.put("version", "7.0")
        jsonObj.put("shareFeeNew", earning)
    } catch (e: JSONException) {
        Logger.e(e.toString())
    }
    return jsonObj.toString()
}

/**
 * Same as buildShareFeeJson but with only the version key. Any version other than empty or "1.0"
 * is what makes createModel read content as JSON.
 */
fun buildVersionJson(): String {
    val jsonObj = JSONObject()
    try {
        jsonObj.put("version", "7.0")
    } catch (e: JSONException) {
        Logger.e(e.toString())
    }
    return jsonObj.toString()
}

/**
 * Returns "" when createModel filters out or cannot build the message. The ids are set afterwards
 * because buildPreviewText reads senderId to tell the user's own messages from others.
 */
fun buildDisplayText(
    senderId: String,
    targetId: String,
    content: IMMessageContent,
    extra: IMMessageExtra?,
): String {
    val prefix = content.prefix

    val model = createModel(content, extra)
    if (model == null) {
        return ""
    }
    model.senderId = senderId
    model.targetId = targetId
    return buildPreviewText(model, prefix, extra)
}

fun convertMessages(list: ArrayList<Message>): ArrayList<MessageUiModel> {
    val models = ArrayList<MessageUiModel>()
    // An empty list returns a new empty list. Models that createModel rejects are dropped, so the
    // result can be shorter than the input.
    if (list.size == 0) {
        return models
    }
    list.forEachIndexed { index, message ->
        val contentFromRawMessage = IMMessageParser.getContentFromRawMessage(message)
        if (contentFromRawMessage != null) {
            Logger.i("content: $contentFromRawMessage")
            // Each label is measured against the next element's sentTime, and the last element is
            // compared against 0. A message whose content cannot be read is skipped, yet it still
            // serves as the neighbour of the one before it.
            val nextMessage = if (index == list.size - 1) null else list[index + 1]
            val model = convertMessage(message, nextMessage?.sentTime ?: 0)
            if (model != null) {
                models.add(model)
            }
        }
    }
    return models
}

/**
 * With the default lastMessageSentTime of 0, the time label appears for any realistic send time.
 * Fields are filled only when a model was built; a null model is logged and returned as is.
 */
fun convertMessage(message: Message, lastMessageSentTime: Long = 0): MessageUiModel? {
    val contentFromRawMessage = IMMessageParser.getContentFromRawMessage(message)
    val extraFromRawMessage = IMMessageParser.getExtraFromRawMessage(message)
    Logger.debug("content: $contentFromRawMessage, extra: $extraFromRawMessage")

    val model = createModel(contentFromRawMessage, extraFromRawMessage)
    if (model != null) {
        model.targetId = message.targetId
        model.senderId = message.senderUserId
        model.sentTime = message.sentTime
        model.timeString = formatSessionTime(model.sentTime, lastMessageSentTime, message.conversationType)
        model.rongMessage = message
    }

    // Only chat-room messages take senderInfo from the extra. Other types keep whatever
    // createModel set.
    if (message.conversationType == Conversation.ConversationType.CHATROOM) {
        model?.senderInfo = extraFromRawMessage?.senderInfo
    }

    Logger.i("model: $model, time: ${model?.timeString}, last: $lastMessageSentTime, sent: ${model?.sentTime}")
    return model
}

fun createModel(messageContent: IMMessageContent?, messageExtra: IMMessageExtra?): MessageUiModel? {
    // Both filters run before any parsing, so filtered messages never reach the JSON step. Either
    // one returning true yields null.
    if (MessageFilter.filterHistoryLikeMessage(messageExtra)) {
        return null
    }

    if (MessageFilter.filterOtherFromType(messageExtra)) {
        return null
    }

    val prefix = messageContent?.prefix
    var content = messageContent?.message ?: ""
    val version = messageExtra?.version ?: ""

    var json: JSONObject? = null
    // Content is JSON only when version is present and not "1.0". For example, version "7.0" with
    // content {"msg":"hi"} sets json to that object and content to "hi", and a missing msg key
    // gives "". Content that is not valid JSON drops the whole message.
    if (version.isNotEmpty() && version != "1.0") {
        try {
            json = JSONObject(content)
            Logger.i("[content] $content, [json] $json")
            content = json.optString("msg")
        } catch (e: Exception) {
            return null
        }
    }


    // Each branch matches one MessagePrefix value, and an unknown or null prefix gives null. Most
    // branches need json and return null for unversioned content, while SYSTEM and CHAT fall back
    // to a default model.
    val messageUiModel = if (prefix == MessagePrefix.SYSTEM.value) {
        if (json == null) {
            MessageUiModel.SystemModel()
        } else {
            val linkText = json.optString("linkText")
            val linkWwwUrl = json.optString("linkWwwUrl")
            val linkClientUrl = json.optString("linkClientUrl")
            val imgUrl = json.optString("imgUrl")
            val templateId = json.optInt("templateId")
            val description = json.optString("description")
            MessageUiModel.SystemModel(
                linkText,
                linkWwwUrl,
                linkClientUrl,
                imgUrl,
                templateId,
                description
            )
        }
    } else if (prefix == MessagePrefix.CHAT.value) {
        // The emotion checks run on the extracted text before json is looked at. A VIP emotion URL
        // wins over a local emotion resource, and either wins over call or text handling.
        val vipEmotionUrl = MessageParser.parseVipEmotionUrl(content)
        val resId = MessageParser.parseEmotionResId(content)
        Logger.i("$vipEmotionUrl, $resId")
        // A missing extra or shareFeeNew counts as 0 earning.
        val earning = messageExtra?.shareFeeNew ?: 0
        if (vipEmotionUrl.isNotEmpty()) {
            MessageUiModel.GifModel(vipEmotionUrl, earning)
        } else if (resId > 0) {
            MessageUiModel.LocalGifModel(resId, earning)
        } else if (json == null) {
            MessageUiModel.ChatModel()
        } else {
            val chatType = json.optInt("chatType")

            // Any other chatType is treated as text, including a missing key, which reads as 0.
            if (chatType == 1) { // voice or video chat
                val resultType = json.optInt("resultType")
                val duration = json.optInt("time")
                // Only sendType 1 sets isVideoChat; every other value leaves it false.
                val isVideoChat = json.optInt("sendType") == 1
                MessageUiModel.CallModel(resultType, duration, isVideoChat)
            } else { // plain text chat
                val atId = json.optString("atUserId")
                val atNickname = json.optString("atNickname")
                val retryMessage = json.optString("retryMessage")
                MessageUiModel.ChatModel(earning, atId, atNickname, retryMessage)
            }
        }
    } else if (prefix == MessagePrefix.IMAGE.value) {
        if (json != null) {
            val url = json.optString("url")
            val thumbnailUrl = json.optString("thumbnailUrl")
            val width = json.optInt("width")
            val height = json.optInt("height")
            val loading = json.optBoolean("loading")
            val earning = messageExtra?.shareFeeNew ?: 0
            MessageUiModel.ImageModel(url, thumbnailUrl, width, height, loading, earning)
        } else {
            null
        }
    } else if (prefix == MessagePrefix.GIFT.value) {
        // Pipe-delimited text. Field 0 must parse as an int, and at least 3 fields are required.
        // Field 6 equal to "1" sets store (a blind-box gift). For example, "12|Rose|u1" gives gift 12, name
        // "Rose", usn "u1" and store false.
        val splits = content.split("|")
        val giftId = splits[0].toIntOrNull()
        if (giftId != null && splits.size >= 3) {
            val giftName = splits[1]
            val giftUsn = splits[2]
            val store = splits.size >= 7 && splits[6] == "1"
            MessageUiModel.GiftModel(giftId,
                giftName,
                giftUsn,
                store = store)
        } else {
            null
        }
    } else if (prefix == MessagePrefix.VIDEO.value) {
        if (json != null) {
            val videoUrl = json.optString("url")
            val cover = json.optString("faceUrl")
            val loading = json.optBoolean("loading")
            val earning = messageExtra?.shareFeeNew ?: 0
            MessageUiModel.VideoModel(videoUrl, cover, loading, earning)
        } else {
            null
        }
    } else if (prefix == MessagePrefix.WEB.value) {
        if (json != null) {
            val link = json.optString("link")
            val url = json.optString("url")
            MessageUiModel.WebModel(link, url)
        } else {
            null
        }
    } else if (prefix == MessagePrefix.ROOM.value) {
        if (json != null) {
            val link = json.optString("link")
            val roomId = json.optString("roomId")
            MessageUiModel.RoomModel(link, roomId)
        } else {
            null
        }
    } else if (prefix == MessagePrefix.VOICE.value) {
        if (json != null) {
            val url = json.optString("url")
            val duration = json.optInt("duration")
            val earning = messageExtra?.shareFeeNew ?: 0
            MessageUiModel.VoiceModel(url, duration, earning)
        } else {
            null
        }
    } else if (prefix == MessagePrefix.RED_PACKET.value) {
        if (json != null) {
            val type = json.optInt("type")
            var recvUser: RedPacketUserInfo? = null
            // Only type 3 carries a receiving user. Without a recvUser object, grabUser stays
            // null.
            if (type == 3) {
                val recvUserJson = json.optJSONObject("recvUser")
                if (recvUserJson != null) {
                    val userId = recvUserJson.optString("userId")
                    val avatar = recvUserJson.optString("avatar")
                    val nickname = recvUserJson.optString("nickname")
                    val coin = recvUserJson.optInt("coin")
                    recvUser = RedPacketUserInfo(userId, avatar, nickname, coin)
                }
            }
            val unisn = json.optString("unisn")

            // The wishes are the msg text extracted earlier, and unisn becomes "" when absent.
            MessageUiModel.RedPacketModel(
                unisn,
                type = type,
                wishes = content,
                grabUser = recvUser).apply {
                // Types 1 and 2 take amount from rpInfo.totalCoin and num from rpInfo.totalNum.
                // When rpInfo is absent, both keep the values RedPacketModel starts with.
                if (type == 1 || type == 2) {
                    val rpInfoJson = json.optJSONObject("rpInfo")
                    if (rpInfoJson != null) {
                        amount = rpInfoJson.optInt("totalCoin")
                    }
                    val rpInfoNumJson = json.optJSONObject("rpInfo")
                    if (rpInfoNumJson != null) {
                        num = rpInfoNumJson.optInt("totalNum")
                    }
                }
            }
        } else {
            null
        }
    } else if (prefix == MessagePrefix.RECOMMEND.value) {
        if (json != null) {
            val leftJson = json.optJSONObject("left")
            val rightJson = json.optJSONObject("right")
            // A missing side yields empty ids and avatars. userType 2 sets alias, and a missing
            // side is never a liver.
            MessageUiModel.RecommendModel(
                leftUser = RecommendUser(
                    userId = leftJson?.optString("userId") ?: "",
                    avatar = leftJson?.optString("avatar") ?: "",
                    alias = leftJson?.optInt("userType") == 2,
                ),
                rightUser = RecommendUser(
                    userId = rightJson?.optString("userId") ?: "",
                    avatar = rightJson?.optString("avatar") ?: "",
                    alias = rightJson?.optInt("userType") == 2,
                )
            )
        } else {
            null
        }
    } else if (prefix == MessagePrefix.DESTROY_CHAT_ROOM.value) {
        if (json != null) {
            // Only type 1 builds a model. Other types give null, including a missing type, which
            // reads as 0.
            if (json.optInt("type") == 1) {
                val chatRoomId = json.optInt("chatRoomId")
                MessageUiModel.DestroyChatRoomModel(chatRoomId)
            } else {
                null
            }
        } else {
            null
        }
    } else if (prefix == MessagePrefix.STATE.value) {
        if (json != null) {
            val newsId = json.optInt("newsId")
            val minUrl = json.optString("minUrl")
            // This local content shadows the outer one, so StateModel gets the JSON content field.
            // The message assignment after the branches still uses the msg text.
            val content = json.optString("content")
            val type = json.optInt("type")
            MessageUiModel.StateModel(newsId, minUrl, content, type)
        } else {
            null
        }
    } else {
        null
    }

    // Runs for every built model, so message always holds the extracted text: the msg field for
    // versioned content, or the raw content otherwise. localId is 0 when json is null or has no
    // localId.
    messageUiModel?.message = content
    messageUiModel?.localId = json?.optInt("localId", 0) ?: 0

    return messageUiModel
}

fun buildPreviewText(
    model: MessageUiModel,
    prefix: String,
    extra: IMMessageExtra?,
): String {
    // isNotSelf depends on senderId, which callers set before calling this.
    val isNotSelf = UserIdentityHelper.isNotSelf(model.senderId)
    // ChatModel and SystemModel prefer a non-empty extra.unreadMsg over the model's message, and a
    // system message from the user themself yields an empty summary. Image, voice and video get
    // fixed bracketed labels, and any other model type falls back to its message.
    val content = when (model) {
        is MessageUiModel.ChatModel -> pickDisplayText(extra?.unreadMsg, model.message)
        is MessageUiModel.GiftModel -> if (isNotSelf) {
            "你收到一个[${model.giftName}]"
        } else {
            "你送出一个[${model.giftName}]"
        }
        is MessageUiModel.CallModel -> when (model.type) {
            // Call type 1 reads as unanswered and 2 as a call lasting duration minutes. Any other
            // value reads as cancelled.
            1 -> "通话未接听"
            2 -> "通话${model.duration}分钟"
            else -> "通话已取消"
        }
        is MessageUiModel.SystemModel -> if (isNotSelf) {
            pickDisplayText( extra?.unreadMsg, model.message)
        } else {
            ""
        }
        is MessageUiModel.ImageModel -> "[图片]"
        is MessageUiModel.VoiceModel -> "[语音]"
        is MessageUiModel.VideoModel -> "[视频]"
        else -> model.message
    }
    // The raw prefix string is always prepended, so an empty summary still returns the prefix
    // alone.
    return "$prefix$content"
}

/**
 * Both null and "" count as absent. For example, (null, "hi") and ("", "hi") give "hi", while
 * ("new", "hi") gives "new".
 */
private fun pickDisplayText(displayString: String?, message: String): String =
    if (displayString.isNullOrEmpty()) message else displayString
