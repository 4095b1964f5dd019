package com.welvidor.ivp.core.data.dao

import androidx.lifecycle.LiveData
import com.welvidor.ivp.core.data.FateInfo
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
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

    @Query("SELECT * FROM fate_info WHERE conversationId = ?")
    suspend fun find(conversationId: String): FateInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(info: FateInfo)

    @Query("DELETE FROM fate_info WHERE conversationId = ?")
    suspend fun delete(conversationId: String)
}
