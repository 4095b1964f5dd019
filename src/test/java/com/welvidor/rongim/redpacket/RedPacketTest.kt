package com.welvidor.rongim.redpacket

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.rongim.R
import com.welvidor.rongim.redpacket.grab.GrabRedPacketResultActivity
import com.welvidor.rongim.redpacket.rank.RedPacketRankActivity
import com.welvidor.rongim.redpacket.send.RedPacketActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import qs.RedPacketDialog
import java.time.Duration

/**
 * Red packets (#13) against the backend stand-in: sending one charges the balance, a balance
 * short of the amount is refused, and another user grabs it through the red packet dialog and
 * sees the result and the rank.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class RedPacketTest {
    private lateinit var backend: BackendServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        UserStore.clear()
    }

    @After
    fun tearDown() {
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun sendFromScreen(): RedPacketActivity {
        val activity = Robolectric.buildActivity(RedPacketActivity::class.java).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.balance_text).text.isNotEmpty() }
        // Past the app's one-second guard against double taps.
        Thread.sleep(1_000)
        activity.findViewById<View>(R.id.send_button).performClick()
        idleUntil { activity.isFinishing || ShadowToast.getTextOfLatestToast() != null }
        return activity
    }

    @Test
    fun sendingARedPacketChargesTheBalance() {
        val uid = BackendSession.logIn(backend, "13700000701")
        backend.setBalance(uid, 30_000, 0)

        val activity = sendFromScreen()

        assertTrue(activity.isFinishing)
        val packet = backend.redPackets().last()
        assertEquals(uid, packet.senderUid)
        assertEquals(10_000, packet.coin)
        assertEquals(8, packet.num)
        assertEquals("恭喜发财，大吉大利", packet.msg)
        assertEquals(20_000L, backend.mineState(uid).coins)
    }

    @Test
    fun aBalanceShortOfTheAmountIsRefused() {
        val uid = BackendSession.logIn(backend, "13700000702")
        backend.setBalance(uid, 5_000, 0)
        val before = backend.redPackets().size

        val activity = sendFromScreen()

        assertFalse(activity.isFinishing)
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertEquals(before, backend.redPackets().size)
        assertEquals(5_000L, backend.mineState(uid).coins)
    }

    @Test
    fun anotherUserGrabsThePacketAndSeesTheResult() {
        val sender = BackendSession.logIn(backend, "13700000703")
        backend.setBalance(sender, 30_000, 0)
        sendFromScreen()
        val packet = backend.redPackets().last()
        assertEquals(sender, packet.senderUid)
        val grabber = BackendSession.logIn(backend, "13700000704")
        val info = RedPacketInfo(sender.toString(), "", "用户$sender", false, packet.unisn, packet.msg)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        RedPacketDialog.create(info).show(host.supportFragmentManager, null)
        idleUntil { host.supportFragmentManager.fragments.isNotEmpty() }
        val dialog = host.supportFragmentManager.fragments.single() as RedPacketDialog

        dialog.requireView().findViewById<View>(R.id.open_button).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(1_250L, backend.mineState(grabber).coins)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GrabRedPacketResultActivity::class.java.name, started.component!!.className)
        val result = Robolectric.buildActivity(GrabRedPacketResultActivity::class.java, started).setup().get()
        idleUntil { result.findViewById<TextView>(R.id.summary_text).text.isNotEmpty() }
        assertEquals("已领取1/8, 共1250/10000金豆", result.findViewById<TextView>(R.id.summary_text).text.toString())
        assertTrue(result.findViewById<TextView>(R.id.tip_text).text.toString().startsWith("1250"))

        // The rank puts the grabber on the podium.
        val rank = Robolectric.buildActivity(RedPacketRankActivity::class.java).setup().get()
        val first = rank.findViewById<View>(R.id.first_rank)
        idleUntil { first.visibility == View.VISIBLE }
        assertEquals("用户$grabber", first.findViewById<TextView>(R.id.nickname_text).text.toString())
        assertEquals("1250", first.findViewById<TextView>(R.id.coin_text).text.toString())
    }
}
