/*
 * Opens the member page and the visitor list the way a user would, by tapping Mine's items. The
 * checks are made against the BackendServer's recorded orders and membership. onMemberPage builds
 * MemberActivity from the intent Mine's member centre produces and waits for the pay options and
 * privileges. It then runs a test's action and always destroys the activity. Afterwards it asserts
 * that membership stayed at 0 and no order was paid. visitorsFromMine seeds a visitor and a
 * membership level, waits until Mine shows the visit, and opens VisitorActivity from Mine's
 * intent. The session is opened in setUp and closed in tearDown through BackendSession.
 */
package com.welvidor.natives.ivp.member

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.member.pay.MemberPayDialogFragment
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.member.visit.VisitorActivity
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
import org.robolectric.shadows.ShadowToast

/**
 * Membership from Mine: the member page's orders come back unpaid and WeChat refuses more than
 * 3000 yuan; the visitors show unmasked to a member (as the backend lists the user), and a
 * non-member's 开通 opens the member pay dialog, whose order stays unpaid too.
 */
@RunWith(RobolectricTestRunner::class)
class MemberFromMineTest {
    private lateinit var backend: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /** Opens the member page from Mine's member centre and waits for its offers; [act] runs on it. */
    private fun onMemberPage(phone: String, act: (MemberActivity) -> Unit): Int {
        // A distinct phone per test keeps the accounts apart, and the uid returned is what the
        // backend's state is looked up by afterwards.
        val uid = BackendSession.logIn(backend, phone)
        MineTab().use { mine ->
            val page = Robolectric.buildActivity(MemberActivity::class.java, mine.tap(R.id.itemMemberCenter)).setup()
            try {
                // Waits for both the Alipay option to be shown and the privilege list to fill, so
                // the action runs against a fully bound page.
                idleUntil { page.get().findViewById<View>(R.id.alipay_layout).isShown && (page.get().findViewById<RecyclerView>(R.id.privilege_list).adapter?.itemCount ?: 0) > 0 }
                act(page.get())
            } finally {
                page.pause().stop().destroy()
            }
        }
        // These run after every action, so each caller also proves that no purchase went through.
        assertEquals(0, backend.mineState(uid).vipType)
        assertFalse(backend.payState(uid).orders.any { it.paid })
        return uid
    }

    @Test
    fun theMemberPageBuysNothingUnpaid() {
        val fail = app.getString(R.string.imi_toast_charge_charge_fail)
        val uid = onMemberPage("13418000011") { page ->
            page.findViewById<View>(R.id.alipay_layout).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == fail }
            assertEquals(fail, ShadowToast.getTextOfLatestToast())
        }
        val order = backend.payState(uid).orders.single()
        // The single order is for the default VIP card, carrying type 6, 30 days and buy type 1 as
        // the backend records them.
        assertEquals(listOf(6, 30, 1), listOf(order.type, order.dayNum, order.buyType))
        // 300000 fen is 3000 yuan × 100, the VIP card's "¥ 3000" in fen, sent on the zfb channel.
        assertEquals("zfb" to 300000L, order.channel to order.fen)
    }

    @Test
    fun weChatRefusesAnOrderOverThreeThousandYuan() {
        val uid = onMemberPage("13418000012") { page ->
            page.findViewById<View>(R.id.svip_card).performClick()
            page.findViewById<View>(R.id.wechat_layout).performClick()
            val refused = app.getString(R.string.imi_toast_charge_wx_more_than_3000)
            idleUntil { ShadowToast.getTextOfLatestToast() == refused }
            assertEquals(refused, ShadowToast.getTextOfLatestToast())
        }
        // The refusal happens before any request, so the backend holds no order at all.
        assertTrue(backend.payState(uid).orders.isEmpty())
    }

    /** Opens the visitors from Mine once the backend's membership has reached the tab. */
    private fun visitorsFromMine(phone: String, vipType: Int, check: (VisitorActivity, String) -> Unit) {
        // Derives a distinct visitor phone. For "13418000013", drop(1) gives "3418000013", which
        // reversed is "3100008143", and the "1" prefix makes "13100008143".
        val visitor = backend.addAccount("1" + phone.drop(1).reversed(), "pw123456")
        val uid = BackendSession.logIn(backend, phone)
        // Membership is set on the backend before Mine loads, so the tab picks it up in its first
        // fetch.
        backend.mineState(uid).vipType = vipType
        backend.addVisit(uid, visitor.uid)
        MineTab().use { mine ->
            val count = { mine.fragment()!!.requireView().findViewById<TextView>(R.id.tvMineVisitors).text.toString() }
            // The visitor count text starts with "1" once the single visit has reached the tab;
            // tapping earlier would open the list without it.
            idleUntil { count().startsWith("1") }
            val intent = mine.tap(R.id.tvMineVisitors)
            // Mine passes the membership to the visitor list as the "member" extra, true only when
            // vipType is above 0.
            assertEquals(vipType > 0, intent.getBooleanExtra("member", false))
            val visitors = Robolectric.buildActivity(VisitorActivity::class.java, intent).setup()
            try {
                val list = visitors.get().findViewById<RecyclerView>(R.id.recyclerView)
                idleUntil { list.findViewHolderForAdapterPosition(0) != null }
                // The check receives the nickname shown on the first row, so the caller can
                // compare it with the real name or the masked text.
                check(visitors.get(), list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.nickname).text.toString())
            } finally {
                visitors.pause().stop().destroy()
            }
        }
    }

    @Test
    fun aMemberSeesTheVisitorsUnmasked() {
        visitorsFromMine("13418000013", 1) { visitors, nickname ->
            assertEquals(backend.accountByPhone("1" + "13418000013".drop(1).reversed()).nickName, nickname)
            assertFalse(visitors.findViewById<View>(R.id.openMemberGroup).isShown)
        }
    }

    @Test
    fun aNonMembersOpenButtonOpensTheMemberPayDialogWhoseOrderStaysUnpaid() {
        visitorsFromMine("13418000014", 0) { visitors, nickname ->
            assertEquals("Ta偷偷地查看了你", nickname)
            visitors.findViewById<View>(R.id.openGroupButton).performClick()
            lateinit var dialog: MemberPayDialogFragment
            // The also stores the found dialog in the lateinit, and && short-circuits, so
            // dialog.requireView() only runs once the dialog was found and its price is bound.
            idleUntil {
                visitors.supportFragmentManager.fragments.filterIsInstance<MemberPayDialogFragment>().firstOrNull()
                    ?.also { dialog = it }?.view?.findViewById<TextView>(R.id.price_text)?.text?.isNotEmpty() == true &&
                    dialog.requireView().findViewById<View>(R.id.zfb_pay_button).isShown
            }
            assertEquals("¥ 3000", dialog.requireView().findViewById<View>(R.id.vip_card).findViewById<TextView>(R.id.price_text).text.toString())
            dialog.requireView().findViewById<View>(R.id.zfb_pay_button).performClick()
            val uid = backend.accountByPhone("13418000014").uid
            idleUntil { backend.payState(uid).orders.isNotEmpty() }
            // The dialog's Alipay button creates a type-6 order, the same type as the member
            // page's VIP order, and it stays unpaid.
            assertEquals(6, backend.payState(uid).orders.single().type)
            assertFalse(backend.payState(uid).orders.single().paid)
        }
    }
}
