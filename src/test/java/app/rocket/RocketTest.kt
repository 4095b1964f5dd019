package app.rocket

import android.widget.TextView
import backend.BackendServer
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.income.ComposeNodes.click
import com.welvidor.natives.ivp.income.ComposeNodes.texts
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.rongim.other.rocket.RocketDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Mine's 火箭 entry under the manifest's IvpApplication: the rocket page shows the day's activity
 * from the backend, and the rocket dialog (which no screen of the app opens) launches a rocket.
 */
@RunWith(RobolectricTestRunner::class)
class RocketTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    @Test
    fun theRocketPageShowsTheDaysActivityAndItsDialogLaunchesARocket() {
        val uid = BackendSession.logIn(backend, "13419000021")
        backend.accountByUid(uid).avatar = "${BackendServer.baseUrl()}avatar/$uid.png"
        MineTab().use { tab ->
            // Mine binds 火箭 once the user's basic info (v1/user/basic) has come.
            idleUntil { tab.fragment()!!.requireView().findViewById<TextView>(R.id.tvUserId).text.startsWith("ID") }
            val intent = tab.tap(R.id.itemRocket)
            assertEquals(RocketDetailActivity::class.java.name, intent.component!!.className)
            val page = Robolectric.buildActivity(RocketDetailActivity::class.java, intent).setup()
            try {
                idleUntil { "10/50" in texts() && "上传头像" in texts() }
                assertTrue(texts().toString(), "10/50" in texts() && "0/3" in texts())
            } finally {
                page.pause().stop().destroy()
            }
            // Nothing in the app opens the dialog: it is shown over the main page.
            RocketDialogFragment.newInstance().show(tab.main.get().supportFragmentManager, null)
            idleUntil { "发射" in texts() }
            click("发射")
            idleUntil { backend.walletState(uid).rocketsUsed == 1 }

            assertEquals(1, backend.walletState(uid).rocketsUsed)
        }
    }
}
