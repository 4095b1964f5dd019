/*
 * Drives the path from a gift the user cannot afford to a recharge order, against a BackendServer
 * that BackendSession opens for each test. The test logs a user in, gives them fewer coins than
 * the gift's value and opens a ConversationActivity with a peer. It then shows SocialGiftDialog
 * from the conversation fragment and sends the gift; the confirm dialog that follows opens
 * RechargeDialog, whose package list and payment button are then used. After the activity is torn
 * down, the test checks the backend's own records: one unpaid order naming the channel and the
 * peer, and the coins unchanged.
 */
package app.hilt.pay

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ConversationFragment
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.natives.ivp.IvpApplication
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.sdk.R
import com.welvidor.rongim.conversation.ConversationActivity
import gift.SocialGiftDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The recharge dialog that a gift's low balance opens in a chat: it lists the backend's packages,
 * and its order comes back unpaid, with no coins credited.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeDialogTest {
    private lateinit var backend: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A fresh backend for each test, closed in tearDown, so accounts, gifts and orders do not
        // carry between tests.
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    @Test
    fun aGiftsLowBalanceOpensTheRechargeDialogWhoseOrderStaysUnpaid() {
        val uid = BackendSession.logIn(backend, "13418000021")
        backend.accountByPhone("13418000021").imKey = "im-key-13418000021"
        UserStore.updateImToken("im-key-13418000021", false)
        // The user gets 100 coins against the 500 given to the gift added next, which is what
        // makes sending it take the low-balance path; the final assertion checks that the same 100
        // is still there.
        backend.setBalance(uid, 100, 0)
        backend.addGift("9", "Car", 500)
        val peer = backend.addAccount("13418000022", "pw123456")
        // The peer's uid also serves as its IM user id; the order's roomId is later expected to
        // equal this uid.
        val target = IMUser(id = peer.uid.toLong(), imUserId = "${peer.uid}", nickname = "Lin")
        // The splash starts the SDKs (IM among them) once the user has agreed to the privacy terms.
        (app as IvpApplication).mSdkInitializer.initAllSdks()
        val chat = Robolectric.buildActivity(ConversationActivity::class.java, Intent(app, ConversationActivity::class.java).putExtra(ConversationActivity.EXTRA_TARGET_USER, target)).setup()
        try {
            fun conversation() = chat.get().supportFragmentManager.fragments.filterIsInstance<ConversationFragment>().firstOrNull()
            // The panel is shown through the conversation fragment's child manager, so the test
            // waits until that fragment exists and has built its view.
            idleUntil { conversation()?.view != null }
            // The chat's gift button opens the gift panel over the conversation.
            val panel = SocialGiftDialog.newInstance(target, false)
            // Shown as a child of the conversation fragment; the RechargeDialog it leads to is
            // later searched for in the panel's own child manager.
            panel.show(conversation()!!.childFragmentManager, null)
            // The gift list loads asynchronously from the backend, so selection waits until the
            // gift added above is listed.
            idleUntil { panel.viewModel.giftStateData.value?.infoList?.any { it.name == "Car" } == true }
            panel.viewModel.selectedGift = panel.viewModel.giftStateData.value!!.infoList.first { it.name == "Car" }
            panel.requireView().findViewById<View>(R.id.send_button).performClick()
            // Sending with too few coins raises a dialog with a positive button; clicking that
            // button is what opens the recharge dialog.
            idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_positiveButton) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positiveButton).performClick()

            lateinit var dialog: RechargeDialog
            idleUntil {
                // also stores the found dialog in the lateinit for the later steps; the wait ends
                // only once its list adapter reports 7 packages from the backend.
                panel.childFragmentManager.fragments.filterIsInstance<RechargeDialog>().firstOrNull()?.also { dialog = it }
                    ?.view?.findViewById<RecyclerView>(R.id.rv_recharge)?.adapter?.itemCount == 7
            }
            assertEquals(7, dialog.requireView().findViewById<RecyclerView>(R.id.rv_recharge).adapter!!.itemCount)
            idleUntil { dialog.requireView().findViewById<View>(R.id.btn_zfb).isShown }
            dialog.requireView().findViewById<View>(R.id.btn_zfb).performClick()
            // The charge-fail toast marks the end of this payment attempt, matching the unpaid
            // order checked after teardown.
            val fail = app.getString(R.string.imi_toast_charge_charge_fail)
            idleUntil { ShadowToast.getTextOfLatestToast() == fail }
            assertEquals(fail, ShadowToast.getTextOfLatestToast())
        } finally {
            // Runs even when an assertion fails, so the activity and its IM state do not carry
            // into later tests.
            chat.pause().stop().destroy()
        }
        // single() fails unless exactly one order was created, so a missing or duplicate order is
        // caught.
        val order = backend.payState(uid).orders.single()
        assertEquals(listOf("zfb", "${peer.uid}"), listOf(order.channel, order.roomId))
        assertFalse(order.paid)
        // Still 100: neither the refused gift nor the failed payment changed the coins.
        assertEquals(100L, backend.mineState(uid).coins)
    }
}
