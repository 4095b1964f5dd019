package app.roller

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.data.User
import com.welvidor.natives.ivp.game.roller.RollerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The lucky wheel: it loads the user's draws from the backend, a tap on draw spends one through
 * the backend's draw action, and once the wheel stops the prize it landed on is shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RollerDialogFragmentTest {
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
        val account = backend.addAccount("13900000071", "pw123456")
        account.sessionId = "roller-session"
        uid = account.uid
        UserStore.save(User().apply { id = 1; uid = account.uid; sessionId = "roller-session" })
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

    private fun showRoller(): Pair<FragmentActivity, RollerDialogFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        showRollerDialogFragment(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<RollerDialogFragment>().single()
        return activity to dialog
    }

    private fun countText(dialog: RollerDialogFragment) =
        dialog.requireView().findViewById<TextView>(com.welvidor.natives.ivp.sdk.R.id.draw_count_text).text.toString()

    @Test
    fun drawSpendsADrawAndShowsThePrize() {
        backend.addRollerDraws(uid, 1)
        val (_, dialog) = showRoller()
        waitUntil { countText(dialog).contains("1") }
        assertTrue(countText(dialog).contains("1"))
        // FastClickGuard drops a click on the same id within a second of the last one, and the
        // other test clicks this button too.
        Thread.sleep(1100)

        dialog.requireView().findViewById<TextView>(com.welvidor.natives.ivp.sdk.R.id.draw).performClick()
        waitUntil { backend.popupState(uid).rollerDraws == 0 }
        // The wheel moves a step each time it is drawn; it turns three laps before it stops.
        val roller = dialog.requireView().findViewById<RollerView>(com.welvidor.natives.ivp.sdk.R.id.roller)
        val canvas = Canvas(Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888))
        repeat(600) {
            if (dialog.childFragmentManager.fragments.none { it is RollerPrizeDialog }) {
                roller.draw(canvas)
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            }
        }

        assertEquals(0, backend.popupState(uid).rollerDraws)
        assertTrue(dialog.childFragmentManager.fragments.any { it is RollerPrizeDialog })
        assertTrue(countText(dialog).contains("0"))
    }

    @Test
    fun drawWithoutDrawsOnlyTellsTheUser() {
        val (_, dialog) = showRoller()
        waitUntil { countText(dialog).contains("0") }

        dialog.requireView().findViewById<TextView>(com.welvidor.natives.ivp.sdk.R.id.draw).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("暂无抽奖次数"))
        assertTrue(dialog.childFragmentManager.fragments.none { it is RollerPrizeDialog })
    }
}
