package com.welvidor.ivp.core.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unread state of one fate conversation of the signed-in user [userId].
 */
@Entity(tableName = "fate_info")
data class FateInfo(
    @PrimaryKey val conversationId: String,
    val userId: Int,
    val unreadCount: Int
)
