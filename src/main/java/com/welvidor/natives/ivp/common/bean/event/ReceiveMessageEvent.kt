package com.welvidor.natives.ivp.common.bean.event

import io.rong.imlib.model.Message

/**
 * @property message 接收到的消息
 * @property updateUnreadCount 是否更新未读数，默认true
 */
data class ReceiveMessageEvent(val message: Message, val updateUnreadCount: Boolean = true)
