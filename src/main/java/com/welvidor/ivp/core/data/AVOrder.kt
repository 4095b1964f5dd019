package com.welvidor.ivp.core.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A pending audio or video match order of one caller. [expireTime] is in seconds.
 */
@Entity(tableName = "av_order")
data class AVOrder(
    @PrimaryKey val userId: String,
    val video: Boolean,
    val expireTime: Long
)
