package app.call

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.call.CallPhones.close
import app.call.CallPhones.idleUntil
import app.call.CallPhones.openNext
import app.call.CallPhones.startApp
import app.call.CallPhones.text
import app.call.CallPhones.view
import app.video.ChooseVideoAdapter
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity
import com.welvidor.natives.ivp.audio.choosevideo.ChooseVideoCallActivity
import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity
import com.welvidor.natives.ivp.audio.video.VideoCallActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        peer.post("v1/audio/startMatch", JSONObject().put("avType", 2))
        ARouter.getInstance().build("/app/activity/match").withBoolean("match_type", false).navigation()
        val matching = openNext()
        val call = openNext()
        try {
            assertTrue(matching.get() is UserMatchingActivity)
            assertTrue(call.get() is AudioCallingActivity)
            val inviteId = peer.lastCall()
            peer.answer(inviteId)
            idleUntil { call.get().text("status_text") == "通话中……" }
            peer.joinRoom(inviteId)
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
        idleUntil { backend.waitingForMatch(me) }
        val peer = PeerPhone(backend, "13417000312", female = false)
        backend.setBalance(peer.uid, 1000, 0)
        peer.post("v1/audio/startMatch", JSONObject().put("avType", 1))
        val call = openNext()
        try {
            assertTrue(call.get() is VideoCallActivity)
            val inviteId = peer.lastCall()
            idleUntil { call.get().view("hangup_button").isShown }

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
        PeerPhone(backend, "13417000322")
        ChooseVideoCallActivity.startActivity(main.get())
        val hosts = openNext()
        try {
            assertTrue(hosts.get() is ChooseVideoCallActivity)
            val list = hosts.get().view("recycler_view") as RecyclerView
            idleUntil { list.findViewHolderForAdapterPosition(0) != null }
            val host = (list.adapter as ChooseVideoAdapter).data.first()
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(xiyuan.yiqizhumeng.com.R.id.video_call).performClick()
            val call = openNext()
            try {
                assertTrue(call.get() is VideoCallActivity)
                assertEquals(11, backend.callSignalsTo(host.userId).last())
            } finally {
                close(call)
            }
        } finally {
            close(hosts, main)
        }
    }
}
