/*
 * Covers matching end to end, with the app as one side and a PeerPhone as the other. It tests
 * random audio and video matching, the pick-a-host list, and the coin check before matching.
 * Screens are opened the way the app opens them: through ARouter, a static start helper, or a tap
 * on the main page's match tab. Each launch becomes a controller through openNext, in the order
 * the app starts them. The backend's match and call state (waitingForMatch, callState,
 * matchedPeer, call price, coins) confirms what the screens show.
 */
package app.call

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio.social.VoiceMatchFragment
import app.call.CallPhones.close
import app.call.CallPhones.fragments
import app.call.CallPhones.idleUntil
import app.call.CallPhones.openNext
import app.call.CallPhones.startApp
import app.call.CallPhones.text
import app.call.CallPhones.view
import app.call.CallPhones.withText
import app.video.ChooseVideoAdapter
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity
import com.welvidor.natives.ivp.audio.choosevideo.ChooseVideoCallActivity
import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity
import com.welvidor.natives.ivp.audio.video.VideoCallActivity
import com.welvidor.natives.ivp.mainpage.MainActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Random matching pairs two users into a call; pick-a-host lists the hosts and calls one. */
@RunWith(RobolectricTestRunner::class)
class MatchingTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /** The app joins a user already waiting: it places the matched call, which the peer's side answers. */
    @Test
    fun audioMatchingJoinsAWaitingUser() {
        val main = startApp(backend, "13417000301", coins = 1000)
        val peer = PeerPhone(backend, "13417000302")
        // The peer starts matching first, so the app is the side that finds a waiting user and
        // places the call. avType 2 pairs with audio matching here and 1 with video matching
        // below.
        peer.post("v2/audiovideo/matching/launch", JSONObject().put("avType", 2))
        ARouter.getInstance().build("/app/activity/match").withBoolean("match_type", false).navigation()
        // openNext is called twice, in launch order: first the matching screen, then the call
        // screen it starts once the match is made.
        val matching = openNext()
        val call = openNext()
        try {
            assertTrue(matching.get() is UserMatchingActivity)
            assertTrue(call.get() is AudioCallingActivity)
            // The app placed this call, so its invite id is read from the last signal the peer
            // received.
            val inviteId = peer.lastCall()
            peer.answer(inviteId)
            // The audio call screen uses status_text, not the status id the incoming-call screens
            // use.
            idleUntil { call.get().text("status_text") == "通话中……" }
            peer.joinRoom(inviteId)
            // The backend state is polled until it reads talking after the peer joins the room.
            idleUntil { backend.callState(inviteId) == "talking" }

            assertEquals("talking", backend.callState(inviteId))
            assertTrue(call.get().view("timer_text").isShown)
        } finally {
            close(call, matching, main)
        }
    }

    /** The app waits for a video match; the newcomer's call reaches it and it answers by itself. */
    @Test
    fun videoMatchingAnswersTheNewcomersCall() {
        val main = startApp(backend, "13417000311", coins = 1000)
        ARouter.getInstance().build("/app/activity/match").withBoolean("match_type", true).navigation()
        val matching = openNext()
        val me = backend.accountByPhone("13417000311").uid
        // The peer may launch only after the app is recorded as waiting, so that the app is the
        // waiting side.
        idleUntil { backend.waitingForMatch(me) }
        val peer = PeerPhone(backend, "13417000312", female = false)
        backend.setBalance(peer.uid, 1000, 0)
        peer.post("v2/audiovideo/matching/launch", JSONObject().put("avType", 1))
        val call = openNext()
        try {
            assertTrue(call.get() is VideoCallActivity)
            val inviteId = peer.lastCall()
            idleUntil { call.get().view("hangup_button").isShown }

            // The state is answered, not talking, because the peer never joins the room here and
            // the app answered by itself.
            assertEquals("answered", backend.callState(inviteId))
            assertEquals(peer.uid, backend.matchedPeer(me))
        } finally {
            close(call, matching, main)
        }
    }

    /**
     * Pick-a-host, as the dating list's video-match banner opens it, lists the hosts; the first
     * host's call button calls her.
     */
    @Test
    fun pickAHostListsHostsAndCallsOne() {
        val main = startApp(backend, "13417000321", coins = 1000)
        // The account is created as a female by default and is expected in the host list; its
        // PeerPhone is not used again.
        PeerPhone(backend, "13417000322")
        ChooseVideoCallActivity.startActivity(main.get())
        val hosts = openNext()
        try {
            assertTrue(hosts.get() is ChooseVideoCallActivity)
            val list = hosts.get().view("recycler_view") as RecyclerView
            // The list fills asynchronously, so position 0's holder exists only once its row is
            // bound.
            idleUntil { list.findViewHolderForAdapterPosition(0) != null }
            // The host is read from the adapter's data, so the signal check below targets the
            // account in the first row.
            val host = (list.adapter as ChooseVideoAdapter).data.first()
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(xiyuan.yiqizhumeng.com.R.id.video_call).performClick()
            val call = openNext()
            try {
                assertTrue(call.get() is VideoCallActivity)
                // The host's last signal must be 11, the action type the ring signals injected in
                // IncomingCallTest carry.
                assertEquals(11, backend.callSignalsTo(host.userId).last())
            } finally {
                close(call)
            }
        } finally {
            close(hosts, main)
        }
    }

    /** 速配's video match, as the user taps it on the main page. */
    private fun tapVideoMatch(main: ActivityController<MainActivity>): ActivityController<Activity> {
        (main.get().view("social_tabs") as TabLayout).getTabAt(2)!!.select()
        // The filter keeps only the resumed VoiceMatchFragment, which belongs to the selected tab.
        fun page() = fragments(main.get().supportFragmentManager).filterIsInstance<VoiceMatchFragment>().firstOrNull { it.isResumed }
        // Waits for the selected tab's page to create its view before the video button is looked
        // up.
        idleUntil { page()?.view != null }
        page()!!.requireView().findViewById<View>(xiyuan.yiqizhumeng.com.R.id.iv_video).performClick()
        // Returns the screen the button started, which the callers expect to be the matching
        // screen.
        return openNext()
    }

    /** With no coins for a minute the server refuses the match (100311): the app offers a recharge. */
    @Test
    fun aUserWithoutCoinsIsOfferedARechargeInsteadOfAMatch() {
        val main = startApp(backend, "13417000331", coins = 0)
        val matching = tapVideoMatch(main)
        try {
            assertTrue(matching.get() is UserMatchingActivity)
            // Only a showing dialog whose window contains the low-balance text counts, so an older
            // dismissed dialog cannot satisfy the wait.
            fun balanceDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.withText("当前余额不足")
            idleUntil { balanceDialog() != null }

            assertTrue(balanceDialog() != null)
            // The refused user must not be recorded as waiting for a match.
            assertFalse(backend.waitingForMatch(backend.accountByPhone("13417000331").uid))
        } finally {
            close(matching, main)
        }
    }

    /** A host who joins the match second is called by the waiting user, who pays the call. */
    @Test
    fun theMatchedUserPaysAHostWhoCameSecond() {
        val main = startApp(backend, "13417000341", coins = 1000)
        val me = backend.accountByPhone("13417000341").uid
        val matching = tapVideoMatch(main)
        // The host has to come second, so it posts only after the user is recorded as waiting.
        idleUntil { backend.waitingForMatch(me) }
        val host = PeerPhone(backend, "13417000342")
        // The auto/recv request enters the host into matching. The waiting user then calls her,
        // and the screen that opens is that outgoing call.
        host.post("v2/audiovideo/matching/auto/recv", JSONObject().put("avType", 1))
        val call = openNext()
        try {
            assertTrue(call.get() is VideoCallActivity)
            val inviteId = host.lastCall()
            host.answer(inviteId)
            idleUntil { call.get().view("hangup_button").isShown }
            host.joinRoom(inviteId)
            idleUntil { backend.callState(inviteId) == "talking" }

            // The user is the caller even though the host's request completed the match.
            assertEquals(me, backend.call(inviteId).caller)
            // With call price p the user is left 1000 - p coins; a price of 60 would leave 940.
            assertEquals(1000L - backend.call(inviteId).price, backend.mineState(me).coins)
        } finally {
            close(call, matching, main)
        }
    }
}
