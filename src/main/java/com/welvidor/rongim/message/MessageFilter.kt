package com.welvidor.rongim.message

import app.common.Logger
import app.im.util.AppConfig
import app.social.UserIdentityHelper
import app.social.UserStore
import com.welvidor.ivp.core.api.model.MessageSection
import com.welvidor.rongim.message.parse.IMMessageExtra
import com.welvidor.rongim.message.parse.IMMessageParser
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

object MessageFilter {

    /**
     * 清除消息未读
     */
    private fun clearRongUnreadStatus(
        targetId: String,
        type: Conversation.ConversationType = Conversation.ConversationType.PRIVATE,
    ) {
        RongIMClient.getInstance()
            .clearMessagesUnreadStatus(type, targetId, object : RongIMClient.ResultCallback<Boolean?>() {
                override fun onSuccess(aBoolean: Boolean?) {
                    Logger.i("RongIM clear $targetId UnreadStatus success")
                }

                override fun onError(e: RongIMClient.ErrorCode?) {
                    Logger.i("RongIM clear $targetId UnreadStatus onError: $e")
                }
            })
    }

    /**
     * 消息是否被过滤
     */
    fun filterNewMessage(message: Message): Boolean {
        val extra = IMMessageParser.getExtraFromRawMessage(message)
        val senderId = message.senderUserId
        if (extra?.section == MessageSection.CALL.value) {
            return false
        }
        val noNeedFilter = !filterMyMessage(extra, senderId) &&
            !filterLikeMessage(senderId, extra) &&
            !filterOtherFromType(extra)
        if (noNeedFilter) {
            return false
        }

        Logger.b("filter new message $message")

        clearRongUnreadStatus(senderId)

        return true
    }

    /**
     * 历史消息是否被过滤
     */
    fun filterHistoryLikeMessage(extra: IMMessageExtra?): Boolean {
        val isLogin = UserStore.getUser().isAuthenticated == 1
        return isLogin && isLikeMessage(extra)
    }

    private fun filterMyMessage(extra: IMMessageExtra?, senderId: String): Boolean {
        val filterMySelfMsg = extra?.filterMySelfMsg
        if (filterMySelfMsg != null && filterMySelfMsg == 0) {
            return false
        }
        return (UserIdentityHelper.isSelf(senderId))
    }

    private fun filterLikeMessage(senderId: String, extra: IMMessageExtra?): Boolean {
        val isLogin = UserStore.getUser().isAuthenticated == 1
        val isSystem = UserIdentityHelper.isSystemUserId(senderId)
        return isLogin && !isSystem && isLikeMessage(extra)
    }

    private fun isLikeMessage(extra: IMMessageExtra?): Boolean {
        return extra?.section == MessageSection.LIKE.value
    }

    /**
     * 消息是否只对部分用户可见
     */
    fun filterOtherFromType(extra: IMMessageExtra?): Boolean {
        if (extra == null) {
            return false
        }
        val fromType = extra.limit?.fromType

        val filterUser = fromType != null && fromType.contains("0000").not() &&
            fromType.contains(AppConfig.fromType.toString()).not()

        // 版本大于5才走fromType过滤
        return getVersionInt(extra.version) > 5 && filterUser
    }

    private fun getVersionInt(version: String?): Int = if (version.isNullOrEmpty()) {
        1
    } else {
        try {
            version[0].code
        } catch (ignored: Exception) {
            1
        }
    }

    fun isGreetingMessage(message: Message): Boolean {
        val extra = IMMessageParser.getExtraFromRawMessage(message)
        val greeting = extra?.greeting
        return greeting != null && greeting == 1
    }
}
