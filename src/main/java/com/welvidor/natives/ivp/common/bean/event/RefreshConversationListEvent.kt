package com.welvidor.natives.ivp.common.bean.event

/** Asks the conversation lists to reload. */
class RefreshConversationListEvent
