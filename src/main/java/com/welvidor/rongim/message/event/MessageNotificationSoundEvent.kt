package com.welvidor.rongim.message.event

/**
 * A private message arrived; sound tells whether it should play the notification sound.
 */
data class MessageNotificationSoundEvent(val sound: Boolean)
