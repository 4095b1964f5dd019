/*
 * Turns Rong IM messages and conversations into the app's own message values. Text and
 * CustomSystemMessage contents hold a string whose first six characters are a command and whose
 * rest is JSON, and that string is split into an IMMessageContent. Their extra field is parsed as
 * JSON into an IMMessageExtra. For a conversation, the latest message's user info carries JSON
 * under "extra", which becomes an IMMessageRawUser, and one side of it is returned as an
 * IMMessageUser. Malformed input and unsupported content types give null instead of throwing.
 */
package com.welvidor.rongim.message.parse

import com.welvidor.rongim.config.CustomSystemMessage
import app.common.GsonUtil
import app.common.Logger
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage
import kotlin.jvm.JvmStatic

object IMMessageParser {
    @JvmStatic
    fun getContentFromRawMessage(message: Message): IMMessageContent? {
        return getContentFromRawMessage(message.content)
    }

    @JvmStatic
    fun getUserFromRawMessage(conversation: Conversation): IMMessageUser? {
        val userJsonObject = conversation.latestMessage.jsonUserInfo ?: return null
        return try {
            val userJsonString = userJsonObject.optString("extra")
            Logger.i("userJsonString: $userJsonString")
            val rawUser = GsonUtil.fromJson(userJsonString, IMMessageRawUser::class.java)
            if (rawUser != null) {
                // The ti-prefixed fields are used only when ti equals the conversation's targetId;
                // otherwise the fi-prefixed fields are returned, even if fi does not match
                // targetId either.
                if (conversation.targetId == rawUser.ti) {
                    IMMessageUser(
                        userId = rawUser.ti,
                        avatar = rawUser.tiAvatar,
                        nickname = rawUser.tiName,
                    )
                } else {
                    IMMessageUser(
                        userId = rawUser.fi,
                        avatar = rawUser.fiAvatar,
                        nickname = rawUser.fiName,
                    )
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun stringContentToIMMessageContent(content: String?): IMMessageContent? {
        // Content of six characters or fewer gives null. For example, "CMD001{\"a\":1}" splits
        // into command "CMD001" and msgJson "{\"a\":1}".
        if (content != null && content.length > 6) {
            val command = content.substring(0, 6)
            val msgJson = content.removePrefix(command)
            return IMMessageContent(command, msgJson)
        }

        return null
    }

    fun getExtraFromRawMessage(message: Message): IMMessageExtra? {
        return getExtraFromRawMessage(message.content)
    }

    fun localMessageContentToMessageContent(localContent: String?): String? {
        Logger.i(localContent)
        if (localContent != null && localContent.length > 6) {
            val command = localContent.substring(0, 6)
            val msgJson = localContent.removePrefix(command)
            Logger.i(msgJson)
            // The result is the command followed by whatever GsonUtil.getJsonValue reads for the
            // "msg" key of the remaining JSON.
            return command + GsonUtil.getJsonValue(msgJson, "msg")
        }

        return null
    }

    /**
     * Only TextMessage and CustomSystemMessage are parsed; null and any other content type give
     * null.
     */
    fun getContentFromRawMessage(messageContent: MessageContent?): IMMessageContent? {
        return when (messageContent) {
            is TextMessage -> stringContentToIMMessageContent(messageContent.content)
            is CustomSystemMessage -> stringContentToIMMessageContent(messageContent.content)
            else -> null
        }
    }

    fun getExtraFromRawMessage(messageContent: MessageContent?): IMMessageExtra? {
        return when (messageContent) {
            is TextMessage -> stringExtraToIMMessageExtra(messageContent.extra)
            is CustomSystemMessage -> stringExtraToIMMessageExtra(messageContent.extra)
            else -> null
        }
    }

    /**
     * A null extra or JSON that Gson cannot map to IMMessageExtra gives null.
     */
    private fun stringExtraToIMMessageExtra(extra: String?): IMMessageExtra? {
        if (extra == null) {
            return null
        }
        return try {
            GsonUtil.fromJson(extra, IMMessageExtra::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
