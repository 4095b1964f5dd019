package app.remark

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import app.common.ObjectBoxStore
import app.social.UserStore
import com.welvidor.ivp.core.data.HashMapTypeConverter
import com.welvidor.ivp.core.data.User
import com.welvidor.ivp.core.data.dao.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Adding and removing the remark name of another user, through the first commit's view model,
 * repository and Room DAO, for the signed-in user kept in the ObjectBox user store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemarkViewModelTest {
    private lateinit var db: AppDatabase
    private lateinit var viewModel: RemarkViewModel

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ObjectBoxStore.init(app)
        UserStore.save(User().apply { id = 1L; uid = 7 })
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java)
            .addTypeConverter(HashMapTypeConverter())
            .build()
        viewModel = RemarkViewModel(
            SavedStateHandle(mapOf("userId" to "42")),
            CoroutineScope(Dispatchers.Main),
            RemarkRepository(db.remarkDao),
        )
    }

    @After
    fun tearDown() {
        db.close()
        ObjectBoxStore.get().close()
        ObjectBoxStore.get().deleteAllFiles()
    }

    /** Runs the main looper until the loaded remark equals [expected] or 5 s pass. */
    private fun loadRemark(expected: String): String? {
        viewModel.loadRemark()
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.remark.value == expected) break
            Thread.sleep(10)
        }
        return viewModel.remark.value
    }

    private fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun savedRemarkIsLoadedAndAnEmptyOneRemovesIt() {
        assertEquals("请输入备注名称", loadRemark("请输入备注名称"))

        viewModel.updateRemark("Bob")
        settle()
        assertEquals("Bob", loadRemark("Bob"))

        // An empty remark deletes the stored one, so the prompt shows again.
        viewModel.updateRemark("")
        settle()
        assertEquals("请输入备注名称", loadRemark("请输入备注名称"))
    }
}
