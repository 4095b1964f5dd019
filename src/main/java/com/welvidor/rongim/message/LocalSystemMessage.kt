/*
 * Builds localized system-message texts from application-context string resources and recognises
 * shield and unshield notices among chat messages. Each text is read from resources on every call,
 * and the checks compare message text against those same texts, so detection follows whatever the
 * current resources hold.
 */
package com.welvidor.rongim.message

import android.content.Context
import app.conversation.MessageUiModel as ChatMessage
import com.welvidor.rongim.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class LocalSystemMessage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Null or any message that is not a ChatModel gives false; a ChatModel matches when its text
     * merely contains the shield text.
     */
    fun isShieldMessage(message: ChatMessage?): Boolean {
        return message is ChatMessage.ChatModel && message.message.contains(shieldSystemMessage())
    }

    fun isUnshieldedMessage(message: ChatMessage?): Boolean {
        return message is ChatMessage.ChatModel && message.message.contains(unshieldedSystemMessage())
    }

    fun isBlockMessage(message: ChatMessage?): Boolean {
        return isShieldMessage(message) || isUnshieldedMessage(message)
    }

    /**
     * Unlike the overload above, this needs an exact match: a string with extra text around the
     * notice returns false.
     */
    fun isBlockMessage(message: String): Boolean {
        return message == shieldSystemMessage() || message == unshieldedSystemMessage()
    }

    fun nearbySystemMessage(): String {
        return context.getString(R.string.nearby_system_message)
    }

    fun shieldSystemMessage(): String {
        return context.getString(R.string.shield_success_message)
    }

    fun unshieldedSystemMessage(): String {
        return context.getString(R.string.unshielded_success_message)
    }

    /**
     * price is inserted as the format argument of the resource string.
     */
    fun receiveGiftSystemMessage(price: String): String {
        return context.getString(R.string.imi_im_gift_received_success, price)
    }

    fun giftSendBackSystemMessage(): String {
        return context.getString(R.string.im_chat_send_gift_user)
    }
}
