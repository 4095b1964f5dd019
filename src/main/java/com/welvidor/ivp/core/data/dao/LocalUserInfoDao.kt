package com.welvidor.ivp.core.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welvidor.ivp.core.data.LocalUserInfo

@Dao
interface LocalUserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocalUserInfo(userInfo: LocalUserInfo)

    @Update
    suspend fun updateLocalUserInfo(userInfo: LocalUserInfo)

    @Query("SELECT * FROM local_user WHERE userId=?")
    suspend fun getLocalUserInfo(userId: String): LocalUserInfo?
}
