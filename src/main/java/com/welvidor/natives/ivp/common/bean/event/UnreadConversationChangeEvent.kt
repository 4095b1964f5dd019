package com.welvidor.natives.ivp.common.bean.event

/** The unread count of the conversations changed. */
class UnreadConversationChangeEvent
