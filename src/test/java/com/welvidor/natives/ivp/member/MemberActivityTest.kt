/*
 * Runs MemberActivity under Robolectric against a BackendServer with a logged-in user. The test
 * checks the prices on both offer cards, the privilege count and the pay layout. It then clicks
 * the SVIP card and checks that the privilege list grows. setUp must start the backend and reset
 * RoomApi before BackendSession.logIn so that the login reaches the new server.
 */
package com.welvidor.natives.ivp.member

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.member.privilege.PrivilegeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The member page: the VIP and SVIP offers and the privileges come from the backend
 * stand-in's pay config; choosing the SVIP card lists its award privilege.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class MemberActivityTest {
    /**
     * Kept as a field because setUp passes it to BackendSession.logIn.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        UserStore.clear()
        BackendSession.logIn(backend, "13700000051")
    }

    @After
    fun tearDown() {
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

    /**
     * A do-while, so the looper is always advanced at least once, by 50 ms of looper time per
     * pass, even if done is already true. It gives up after 10 s of wall time.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    @Test
    fun memberPageShowsTheOffersAndPrivilegesFromTheBackend() {
        val activity = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        val privileges = activity.findViewById<RecyclerView>(R.id.privilege_list)
        // The privilege adapter only fills once the pay config has arrived, so a non-empty list is
        // the signal that both cards are bound too.
        idleUntil { (privileges.adapter?.itemCount ?: 0) > 0 }

        val vipCard = activity.findViewById<View>(R.id.vip_card)
        val svipCard = activity.findViewById<View>(R.id.svip_card)
        // "¥ 3000" and "¥ 6800" are the VIP and SVIP prices the backend's pay config yields,
        // matching MemberViewModelTest's 3000 and 6800.
        assertEquals("¥ 3000", vipCard.findViewById<TextView>(R.id.price_text).text.toString())
        assertEquals("¥ 6800", svipCard.findViewById<TextView>(R.id.price_text).text.toString())
        assertEquals(2, privileges.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pay_layout).visibility)

        // The click rebinds the adapter synchronously, so no idling is needed before reading data.
        // It goes from the 2 VIP privileges to 3, with the award privilege last.
        svipCard.performClick()
        val items = (privileges.adapter as PrivilegeAdapter).data
        assertEquals(3, items.size)
        assertEquals("SVIP会员", items[2].title)
    }
}
