package com.welvidor.ivp.core.data

import androidx.room.Entity

/**
 * An alias greeting that [userId] sent to [targetId] at [startMills] (epoch milliseconds).
 */
@Entity(tableName = "alias_greeting", primaryKeys = ["userId", "targetId"])
data class AliasGreeting(
    val userId: String,
    val targetId: String,
    val startMills: Long
)
