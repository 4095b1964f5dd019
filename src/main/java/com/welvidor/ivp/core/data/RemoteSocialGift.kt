package com.welvidor.ivp.core.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A gift of the server's gift list, kept locally. Hidden gifts are stored too, with [hide] set.
 */
@Entity(tableName = "social_gift")
data class RemoteSocialGift(
    @PrimaryKey val giftSn: Int,
    val giftName: String?,
    val giftSendCur: Int,
    val weiXinType: Int,
    val hide: Boolean
)
