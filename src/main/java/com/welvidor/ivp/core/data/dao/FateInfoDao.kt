package com.welvidor.ivp.core.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

@Dao
interface FateInfoDao {
    /**
     * Emits null while the user has no fate conversation.
     */
    @Query("SELECT SUM(unreadCount) FROM fate_info WHERE userId = ?")
    fun observeTotalUnreadCount(userId: Int): LiveData<Int>

    @Query("SELECT SUM(unreadCount) FROM fate_info WHERE userId = ?")
    suspend fun totalUnreadCount(userId: Int): Int?
}
