/*
 * Drives the recharge page through Mine's recharge button, against a backend session opened before
 * each test and closed after it. The shared helper logs a phone in and sets its coins to 500. It
 * follows Mine's intent, waits until the package list and the WeChat button show, runs the test's
 * taps and destroys the page. It then checks that the coins are unchanged and that no order is
 * paid. Tests afterwards read the orders the backend recorded, or follow the first-recharge banner
 * to the prize page.
 */
package com.welvidor.natives.ivp.common.pay

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The recharge page, opened from Mine's recharge button: the coin packages and the pay channels
 * come from the backend, and an order made there comes back unpaid (the pay SDKs answer unpaid),
 * with no coins credited; a user who never paid is offered the first-recharge prize.
 */
@RunWith(RobolectricTestRunner::class)
class SocialRechargeTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /** Opens the recharge page from Mine and waits for its packages; [pay] runs on the page. */
    private fun onRechargePage(phone: String, pay: (SocialRechargeActivity) -> Unit) {
        val uid = BackendSession.logIn(backend, phone)
        // 500 coins and no diamonds: this is the baseline checked once the page closes, so a
        // credit from an unpaid order would fail every test here.
        backend.setBalance(uid, 500, 0)
        MineTab().use { mine ->
            val intent: Intent = mine.tap(R.id.btnRecharge)
            // The tap only hands back the intent; the test checks its target and then builds the
            // activity itself, as the system would.
            assertEquals(SocialRechargeActivity::class.java.name, intent.component!!.className)
            val page = Robolectric.buildActivity(SocialRechargeActivity::class.java, intent).setup()
            try {
                val list = page.get().findViewById<RecyclerView>(R.id.recharge_list)
                // Packages and channels both load from the backend, so the helper waits for both
                // before the test's taps; otherwise a tap could reach a button that is not yet
                // shown.
                idleUntil { (list.adapter?.itemCount ?: 0) > 0 && page.get().findViewById<View>(R.id.wx_pay).isShown }
                assertEquals(7, list.adapter!!.itemCount)
                pay(page.get())
            } finally {
                // This runs in finally, so the page is destroyed even when an assertion inside the
                // test's taps fails.
                page.pause().stop().destroy()
            }
        }
        // These checks run after the page is gone, so they also catch a credit or payment that
        // arrives while it closes.
        assertEquals(500L, backend.mineState(uid).coins)
        assertFalse(backend.payState(uid).orders.any { it.paid })
    }

    @Test
    fun theRechargePageListsThePackagesAndAnAlipayOrderStaysUnpaid() {
        // The expected text is read from the app's own resources, so the check follows whatever
        // the string resource says.
        val fail = RuntimeEnvironment.getApplication().getString(R.string.imi_toast_charge_charge_fail)
        onRechargePage("13418000001") { page ->
            page.findViewById<View>(R.id.zfb_pay).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == fail }
            assertEquals(fail, ShadowToast.getTextOfLatestToast())
        }
        // single() also proves that exactly one order was made for this account.
        val order = backend.payState(backend.accountByPhone("13418000001").uid).orders.single()
        // No package was tapped, so the order carries the page's own pick (3000 fen); the WeChat
        // test taps row 0 and gets 1000.
        assertEquals("zfb" to 3000L, order.channel to order.fen)
        assertEquals(7, order.type)
    }

    @Test
    fun aWeChatOrderForThePickedPackageStaysUnpaid() {
        onRechargePage("13418000002") { page ->
            val list = page.findViewById<RecyclerView>(R.id.recharge_list)
            // Row 0 has no view holder until the list has laid it out.
            idleUntil { list.findViewHolderForAdapterPosition(0) != null }
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            page.findViewById<View>(R.id.wx_pay).performClick()
            // This test waits for the order at the backend rather than for a toast.
            idleUntil { backend.payState(backend.accountByPhone("13418000002").uid).orders.isNotEmpty() }
        }
        val order = backend.payState(backend.accountByPhone("13418000002").uid).orders.single()
        assertEquals("wx" to 1000L, order.channel to order.fen)
    }

    @Test
    fun aUserWhoNeverPaidIsOfferedTheFirstRechargePrize() {
        onRechargePage("13418000003") { page ->
            val banner = page.findViewById<View>(R.id.first_recharge_banner)
            idleUntil { banner.isShown }
            banner.performClick()
            // The banner's tap only records the intent; it is read back from the page's shadow and
            // started here.
            val prize = Robolectric.buildActivity(FirstRechargePrizeActivity::class.java, shadowOf(page).nextStartedActivity).setup()
            try {
                val days = prize.get().findViewById<RecyclerView>(R.id.prize_list)
                // A child count above zero means rows are laid out, which the getChildAt reads
                // below need.
                idleUntil { days.childCount > 0 }
                assertEquals(3, days.adapter!!.itemCount)
                // The labels are read from laid-out children, so all three days must fit on
                // screen.
                assertEquals(listOf("第1天", "第2天", "第3天"), (0 until days.childCount).map {
                    days.getChildAt(it).findViewById<android.widget.TextView>(R.id.item_day).text.toString()
                })
            } finally {
                prize.pause().stop().destroy()
            }
        }
    }
}
