package com.welvidor.ivp.core.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.welvidor.ivp.core.data.RemoteSocialGift

@Dao
interface SocialGiftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(gift: RemoteSocialGift)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(giftList: List<RemoteSocialGift>)

    /**
     * Replaces the whole stored gift list in one transaction.
     */
    @Transaction
    suspend fun deletePreGiftThenInsert(giftList: List<RemoteSocialGift>) {
        clear()
        insertAll(giftList)
    }

    @Query("DELETE FROM social_gift")
    fun clear()

    @Query("SELECT * FROM social_gift ORDER BY giftSendCur ASC")
    suspend fun getGiftList(): List<RemoteSocialGift>

    @Query("SELECT * FROM social_gift WHERE giftSn=?")
    fun queryGift(id: Int): RemoteSocialGift?
}
