/*
 * Builds a fresh in-memory Room AppDatabase before each test, with the HashMap type converter
 * registered and main-thread queries allowed, and closes it after each test. One test round-trips
 * a Remark whose map of remark names goes through the converter. The other checks that
 * deletePreGiftThenInsert replaces the whole stored gift list.
 */
package com.welvidor.ivp.core.data

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.welvidor.ivp.core.data.dao.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The first commit's DAO implementations against the Room database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .addTypeConverter(HashMapTypeConverter())
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() {
        db.close()
    }

    @Test
    fun remarkMapRoundTripsThroughTheConverter() = runBlocking {
        val dao = db.remarkDao
        dao.insertRemark(Remark("7", hashMapOf("42" to "Bob")))
        val stored = dao.getRemark("7")!!
        // The map is edited on the loaded copy and written back with updateRemark, so reading the
        // record again must show both 42 and 43. An unknown key such as "8" reads as null.
        stored.remarks["43"] = "Ann"
        dao.updateRemark(stored)
        assertEquals(hashMapOf("42" to "Bob", "43" to "Ann"), dao.getRemark("7")!!.remarks)
        assertNull(dao.getRemark("8"))
    }

    @Test
    fun giftListIsReplacedInOneTransaction() = runBlocking {
        val dao = db.socialGiftDao
        dao.insert(RemoteSocialGift(1, "old", 5, 0, false))
        dao.deletePreGiftThenInsert(
            listOf(RemoteSocialGift(3, "rose", 30, 0, false), RemoteSocialGift(2, null, 10, 1, true))
        )
        // Gift 1 is gone, and the list comes back as 2 then 3 although 3 was inserted first, so
        // getGiftList applies its own order. Gift 2's null name is stored without error, and its
        // hide flag survives the round trip.
        assertEquals(listOf(2, 3), dao.getGiftList().map { it.giftSn })
        assertNull(dao.queryGift(1))
        assertTrue(dao.queryGift(2)!!.hide)
    }
}
