package com.welvidor.natives.ivp.common.bean.event

import com.welvidor.ivp.core.data.IMUser
import io.rong.imlib.model.Conversation

/**
 * 事件总线-点击会话列表item
 */
data class ConversationListItemClickEvent(
    val target: IMUser,
    val conversationType: Int = Conversation.ConversationType.PRIVATE.value,
    val listType: Int,
)
