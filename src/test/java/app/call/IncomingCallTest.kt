/*
 * Plays the callee's side of calls end to end. The app is signed in through CallPhones.startApp,
 * and a PeerPhone places, cancels or hangs up calls over HTTP against the BackendServer session
 * opened before each test. openNext turns each screen the app launches into a running controller.
 * Some tests inject a ring signal straight into the in-process IM store, so it reaches the app
 * with no backend call behind it. Assertions combine the screen's views with the backend's record
 * of the call, and every test closes its screens in finally so no live activity is left for the
 * next test.
 */
package app.call

import app.call.CallPhones.close
import app.call.CallPhones.idleUntil
import app.call.CallPhones.openNext
import app.call.CallPhones.startApp
import app.call.CallPhones.text
import app.call.CallPhones.view
import backend.BackendServer
import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity
import com.welvidor.natives.ivp.audio.invite.InviteCallActivity
import com.welvidor.natives.ivp.audio.video.VideoCallActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.rongim.config.SignalMessage
import io.rong.imlib.InProcessImStore
import io.rong.imlib.model.Conversation
import android.app.NotificationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject

/** A call to this app's user: the main page rings through IM and opens the callee's screen. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    /**
     * Replaced in setUp for each test; tearDown closes the session it came from.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    @Test
    fun anAnsweredCallTalksUntilThePeerHangsUp() {
        val main = startApp(backend, "13417000101", female = true)
        val caller = PeerPhone(backend, "13417000102", female = false)
        // The balance is set on the backend directly rather than through the caller's HTTP
        // session.
        backend.setBalance(caller.uid, 1000, 0)
        val inviteId = caller.call(backend.accountByPhone("13417000101").uid, video = false)
        // Waits until the app starts a screen for the ring; the voice test expects
        // AudioCallingActivity and the video test VideoCallActivity.
        val call = openNext()
        try {
            assertTrue(call.get() is AudioCallingActivity)
            call.get().view("answer_accept").performClick()
            // The backend's state is asserted only after this wait, once the status shows the
            // in-call text.
            idleUntil { call.get().text("status") == "通话中……" }
            assertEquals("answered", backend.callState(inviteId))

            // The duration is waited on only after the caller joins the room and publishes its
            // stream.
            caller.joinRoom(inviteId)
            // Both checks are needed, because an empty text and the zero reading each mean the
            // timer has not ticked yet.
            idleUntil { call.get().text("duration") != "00:00" && call.get().text("duration").isNotEmpty() }
            assertTrue(call.get().view("duration").isShown)

            caller.hangUp(inviteId)
            // idleUntil gives up after its 10 s timeout without failing, so the assertion that
            // follows is the real check.
            idleUntil { call.get().isFinishing }
            assertTrue(call.get().isFinishing)
        } finally {
            close(call, main)
        }
    }

    @Test
    fun aDeclinedVideoCallTellsTheCaller() {
        val main = startApp(backend, "13417000111", female = true)
        val caller = PeerPhone(backend, "13417000112", female = false)
        backend.setBalance(caller.uid, 1000, 0)
        val inviteId = caller.call(backend.accountByPhone("13417000111").uid, video = true)
        val call = openNext()
        try {
            assertTrue(call.get() is VideoCallActivity)
            // The video screen declines through refuse_button, while the voice screen above
            // answers through answer_accept.
            call.get().view("refuse_button").performClick()
            idleUntil { call.get().isFinishing }
            assertEquals("declined", backend.callState(inviteId))
            // The decline must be the last signal the backend sent to the caller.
            assertEquals(14, backend.callSignalsTo(caller.uid).last())
        } finally {
            close(call, main)
        }
    }

    @Test
    fun aCancelledCallStopsRinging() {
        val main = startApp(backend, "13417000121", female = true)
        val caller = PeerPhone(backend, "13417000122", female = false)
        backend.setBalance(caller.uid, 1000, 0)
        val inviteId = caller.call(backend.accountByPhone("13417000121").uid, video = false)
        val call = openNext()
        try {
            // No PeerPhone helper covers cancelling, so the request body is built here.
            caller.post("v1/invite/callCancel", JSONObject().put("inviteId", inviteId).put("type", 0))
            idleUntil { call.get().isFinishing }
            assertTrue(call.get().isFinishing)
        } finally {
            close(call, main)
        }
    }

    /** A call that comes while the app is in the background rings as a notification, not a screen. */
    @Test
    fun aCallInTheBackgroundRaisesTheNotification() {
        val main = startApp(backend, "13417000151", female = true)
        val caller = PeerPhone(backend, "13417000152", female = false)
        backend.setBalance(caller.uid, 1000, 0)
        try {
            // Pausing and stopping the main page puts the app in the background. The call is
            // placed only after ImState reports that, so the ring takes the background path.
            main.pause().stop()
            idleUntil { app.update.ImState.isBackground }
            caller.call(backend.accountByPhone("13417000151").uid, video = false)
            val notifications = shadowOf(CallPhones.app.getSystemService(NotificationManager::class.java))
            // Only notifications on the incoming-call channel count for this wait.
            idleUntil { notifications.allNotifications.any { it.channelId == "incoming_call_id" } }
            val call = notifications.allNotifications.single { it.channelId == "incoming_call_id" }
            // android.text is the extra key that holds a notification's content text.
            assertEquals("邀请你语音通话", call.extras.getCharSequence("android.text").toString())
            // The background ring must not have started any screen.
            assertNull(shadowOf(CallPhones.app).nextStartedActivity)
        } finally {
            close(main)
        }
    }

    /** A call signal older than the 30 s a call rings is a replay: nothing rings. */
    @Test
    fun anExpiredCallDoesNotRing() {
        val main = startApp(backend, "13417000131", female = true)
        try {
            // Placed 40 s ago with a 30 s ring window, so the signal expired 10 s before it
            // arrives.
            val placed = System.currentTimeMillis() / 1000 - 40
            val body = JSONObject().put("actionType", 11).put("inviteId", "invite-old").put("startTime", placed)
                .put("expireTime", placed + 30).put("from", JSONObject().put("userId", 1).put("nickName", "旧"))
            // The body travels as a SignalMessage whose content is the JSON prefixed with [call].
            // It is injected straight into the IM store, so the backend holds no call for it.
            InProcessImStore.get().receive(Conversation.ConversationType.PRIVATE, "10000", "10000",
                SignalMessage.obtain("[call]$body", ""), System.currentTimeMillis())
            // A fixed second of idling is used, because the expected outcome is that nothing
            // happens and there is no condition to wait for.
            CallPhones.idle(1000)
            assertNull(shadowOf(CallPhones.app).nextStartedActivity)
        } finally {
            close(main)
        }
    }

    /**
     * An invitation opens the invite screen, and one that comes while a call screen is open is
     * dropped; taking it up calls the inviter, whose phone answers an invitation's call by itself.
     */
    @Test
    fun anInvitationOpensTheInviteScreenUnlessACallIsOpen() {
        // Started with the default male account, unlike the other tests' callees.
        val main = startApp(backend, "13417000141")
        val host = PeerPhone(backend, "13417000142")
        val me = backend.accountByPhone("13417000141").uid
        // The simulate endpoint sends an invitation rather than a call; sendType 2 is the value
        // PeerPhone.call uses for voice.
        host.post("v1/invite/simulate/send", JSONObject().put("toUserId", me).put("sendType", 2))
        val invite = openNext()
        try {
            assertTrue(invite.get() is InviteCallActivity)
            assertEquals("${host.account.nickName} 邀请你音频通话", invite.get().text("invite_text"))

            // This second invitation arrives while the first one's screen is still open, and no
            // new screen may start.
            host.post("v1/invite/simulate/send", JSONObject().put("toUserId", me).put("sendType", 2))
            CallPhones.idle(1000)
            assertNull(shadowOf(CallPhones.app).nextStartedActivity)

            invite.get().view("user_accept").performClick()
            val call = openNext()
            try {
                assertTrue(call.get() is AudioCallingActivity)
                // The host must have received a signal with isSimulate 1, so the call came from
                // taking up the invitation.
                assertEquals(1, backend.lastCallSignalTo(host.uid).get("isSimulate").asInt)
            } finally {
                // The call screen is closed in its own finally, so the invite screen and main page
                // still close if these assertions fail.
                close(call)
            }
        } finally {
            close(invite, main)
        }
    }

    /**
     * A second user's call to the host while she talks is refused as busy, and a ring that reaches
     * her all the same opens no screen over her call.
     */
    @Test
    fun aCallToAHostInACallIsRefusedAndOpensNoScreen() {
        val main = startApp(backend, "13417000151", female = true)
        val me = backend.accountByPhone("13417000151").uid
        val caller = PeerPhone(backend, "13417000152", female = false)
        backend.setBalance(caller.uid, 1000, 0)
        val inviteId = caller.call(me, video = false)
        val call = openNext()
        try {
            call.get().view("answer_accept").performClick()
            // The host is in an answered call before the second user dials, so the busy refusal is
            // tested against a live call.
            idleUntil { call.get().text("status") == "通话中……" }
            val second = PeerPhone(backend, "13417000153", female = false)
            backend.setBalance(second.uid, 1000, 0)
            val refused = second.post("v1/invite/sent/one", JSONObject().put("toUserId", me).put("sendType", 2).put("inviteId", "-1"))
            // The refusal comes back as the code in the response body; post read the body, so it
            // was not an HTTP error status.
            assertEquals(BackendServer.CALL_PEER_BUSY, refused.getInt("code"))

            // Stamped with the current time, this ring is not taken for a replay, so it stands for
            // a signal that reaches her despite the refusal.
            val placed = System.currentTimeMillis() / 1000
            val ring = JSONObject().put("actionType", 11).put("inviteId", "invite-other").put("startTime", placed)
                .put("expireTime", placed + 30).put("from", JSONObject().put("userId", second.uid).put("nickName", "二"))
            InProcessImStore.get().receive(Conversation.ConversationType.PRIVATE, "10000", "10000",
                SignalMessage.obtain("[call]$ring", ""), System.currentTimeMillis())
            CallPhones.idle(1000)
            assertNull(shadowOf(CallPhones.app).nextStartedActivity)
            // The first call must remain answered after the stray ring.
            assertEquals("answered", backend.callState(inviteId))
        } finally {
            close(call, main)
        }
    }
}
