package com.welvidor.rongim.message.event

import com.welvidor.ivp.core.data.IMUser

/**
 * A private message from imUser should be shown as a system notification.
 */
data class MessageNotificationEvent(val imUser: IMUser)
