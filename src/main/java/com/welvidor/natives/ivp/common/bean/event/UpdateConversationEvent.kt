package com.welvidor.natives.ivp.common.bean.event

/**
 * @property targetId 要更新的会话，默认为空字符串
 * @property clearUnreadCount 是否清空未读数，默认false
 */
data class UpdateConversationEvent(var targetId: String = "", var clearUnreadCount: Boolean = false)
