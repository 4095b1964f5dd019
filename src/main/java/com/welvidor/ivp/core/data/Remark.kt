package com.welvidor.ivp.core.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per signed-in user: target user id to the remark name given to that user.
 */
@Entity(tableName = "remark")
data class Remark(
    @PrimaryKey val userId: String,
    val remarks: HashMap<String, String>
)
