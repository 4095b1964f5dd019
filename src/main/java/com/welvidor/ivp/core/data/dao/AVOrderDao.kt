/*
 * Room access to av_order: a live list of all rows, and a suspending delete for one user.
 */
package com.welvidor.ivp.core.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.welvidor.ivp.core.data.AVOrder
import kotlinx.coroutines.flow.Flow

@Dao
interface AVOrderDao {
    @get:Query("SELECT * FROM av_order")
    val allOrdersFlow: Flow<List<AVOrder>>

    @Query("DELETE FROM av_order WHERE userId = ?")
    suspend fun deleteUserOrder(userId: String)
}
