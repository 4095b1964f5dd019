/*
 * Runs FateInfoRepository on an in-memory Room AppDatabase and checks the unread total its dao
 * reports as messages are handled, one conversation is cleared and another is deleted.
 */
package fate

import androidx.room.Room
import app.common.AppContext
import app.common.ObjectBoxStore
import com.welvidor.ivp.core.data.HashMapTypeConverter
import com.welvidor.ivp.core.data.dao.AppDatabase
import com.welvidor.rongim.message.IMFateMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The fate tab's unread badge counts the fate messages received and not yet read. */
@RunWith(RobolectricTestRunner::class)
class FateInfoRepositoryTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        AppContext.init(RuntimeEnvironment.getApplication())
        // IvpApplication (the manifest's application) has opened the ObjectBox store.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .addTypeConverter(HashMapTypeConverter())
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() {
        db.close()
        ObjectBoxStore.store.close()
    }

    /**
     * All messages share the same sender and receiver; only logId differs, and the dao's find
     * looks rows up by it.
     */
    private fun message(logId: Int) = IMFateMessage(
        "hi", 0, "", 0, "Ann", "200", 0, 0, logId, 0, 0, "", 0, "Me", "100", 0, 0, 1, null,
    )

    @Test
    fun receivedMessagesCountUntilTheConversationIsRead() = runBlocking {
        val repository = FateInfoRepository(db.fateInfoDao)
        // Two messages for log 5 and one for log 6 give 2 + 1 = 3 unread for the same user.
        repository.handleFateMessage(message(5))
        repository.handleFateMessage(message(5))
        repository.handleFateMessage(message(6))
        // find takes the log id as a string, while the repository methods take it as an int.
        val uid = db.fateInfoDao.find("5")!!.userId
        assertEquals(3, db.fateInfoDao.totalUnreadCount(uid))

        // Clearing log 5 leaves the single unread from log 6, so the total drops from 3 to 1.
        repository.clearUnreadCount(5)
        assertEquals(1, db.fateInfoDao.totalUnreadCount(uid))

        repository.deleteFateInfo(6)
        assertNull(db.fateInfoDao.find("6"))
    }
}
