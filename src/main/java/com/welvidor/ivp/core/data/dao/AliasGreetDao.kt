/*
 * Declares blocking Room reads and writes for alias_greeting rows.
 */
package com.welvidor.ivp.core.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welvidor.ivp.core.data.AliasGreeting

@Dao
interface AliasGreetDao {
    /**
     * Oldest first, so the last record is the latest greeting.
     */
    @Query("SELECT * FROM alias_greeting WHERE userId = ? ORDER BY startMills ASC")
    fun getAllGreetings(userId: String): List<AliasGreeting>

    /**
     * The table's key is (userId, targetId), so inserting an existing pair overwrites its
     * startMills.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(greeting: AliasGreeting)

    @Delete
    fun delete(greeting: AliasGreeting)
}
