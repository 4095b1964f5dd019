package app.call.window

import android.app.Application
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.welvidor.ivp.core.data.AudioCallInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Hanging up a video call from its floating window ends the call at the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class WindowVideoHangUpTest {

    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        backend.addAccount("13900000021", "pw123456")
        val login = hashMapOf<String, Any>("mobileNo" to "13900000021", "password" to "pw123456")
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(login, 2173).subscribe({ json = it as JSONObject }, {})
        waitFor { json != null }
        UserStore.saveLoginUser(json!!, "13900000021", "pw123456", "", 3)
    }

    @After
    fun tearDown() {
        currentParams = null
        ObjectBoxStore.get().close()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun hangingUpFromTheWindowEndsTheCall() {
        backend.addActiveCall("video-1")
        currentParams = WindowVideoParams(AudioCallInfo(inviteId = "video-1", video = true), "stream-1")

        hangUpInvite()

        waitFor { !backend.isCallActive("video-1") }
        assertFalse(backend.isCallActive("video-1"))
    }

    @Test
    fun noHangUpWithoutACallInTheWindow() {
        backend.addActiveCall("video-2")
        currentParams = null

        hangUpInvite()

        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(backend.isCallActive("video-2"))
    }
}
