package com.welvidor.ivp.core.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * What this device remembers about one chat peer: whether the fast message was already sent.
 */
@Entity(tableName = "local_user")
data class LocalUserInfo(
    @PrimaryKey val userId: String,
    var sentFastMessage: Boolean
)
