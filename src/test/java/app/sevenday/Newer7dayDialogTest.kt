package app.sevenday

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.data.User
import com.welvidor.natives.ivp.sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The seven-day newcomer dialog: it shows the day's tasks from the backend, and a done task's
 * prize is taken through the backend; a day whose tasks are not all done offers no draws.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class Newer7dayDialogTest {
    private lateinit var backend: BackendServer
    private var uid = 0

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        val account = backend.addAccount("13900000072", "pw123456")
        account.sessionId = "seven-day-session"
        uid = account.uid
        UserStore.save(User().apply { id = 1; uid = account.uid; sessionId = "seven-day-session" })
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
        ObjectBoxStore.get().deleteAllFiles()
    }

    private fun waitUntil(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun showDialog(): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        showNewer7dayDialog(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.single { it is Newer7dayDialog }
        return dialog.requireView()
    }

    private fun firstTaskRow(root: View): View? {
        val list = root.findViewById<RecyclerView>(R.id.task_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)?.itemView
    }

    @Test
    fun doneTaskPrizeIsTakenThroughTheBackend() {
        backend.progressSevenDayTask(uid, "1-chat", 3)
        val root = showDialog()
        waitUntil { firstTaskRow(root) != null }
        val row = firstTaskRow(root)!!
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.obtain).visibility)

        row.findViewById<View>(R.id.obtain).performClick()
        waitUntil { firstTaskRow(root)!!.findViewById<TextView>(R.id.task_status).visibility == View.VISIBLE }

        assertTrue(backend.isSevenDayTaskReceived(uid, "1-chat"))
        assertEquals(View.GONE, firstTaskRow(root)!!.findViewById<View>(R.id.obtain).visibility)
        // The day's other task is not done, so the day gives no draws yet.
        assertFalse(root.findViewById<View>(R.id.obtain_roller_count).visibility == View.VISIBLE)
    }
}
