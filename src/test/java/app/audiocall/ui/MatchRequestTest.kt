package app.audiocall.ui

import android.app.Application
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.os.Looper
import api.RoomApi
import app.chat.MatchViewModel
import app.social.UserStore
import backend.BackendServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The match screen's request: the server pairs the user with another one waiting for a match. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MatchRequestTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun logIn(phone: String): Int {
        backend.addAccount(phone, "pass1234")
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to "pass1234")
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, "pass1234", "", 3)
        return UserStore.getUid()
    }

    @Test
    fun matchFindsAUserWaiting() {
        val first = logIn("13800000201")
        MatchViewModel().startMatch(false)
        idleUntil { backend.waitingForMatch(first) }
        assertNull(backend.matchedPeer(first))

        val second = logIn("13800000202")
        MatchViewModel().startMatch(false)
        idleUntil { backend.matchedPeer(second) != null }

        assertEquals(first, backend.matchedPeer(second))
    }
}
