package com.welvidor.natives.ivp.common.bean.event

/**
 * @property targetId 要刷新的会话
 */
data class RefreshConversationEvent(val targetId: String)
