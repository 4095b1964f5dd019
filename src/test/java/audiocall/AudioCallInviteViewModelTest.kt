package audiocall

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallUser
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A host invites the user to an audio call: the user takes the invitation up (the server opens the
 * call) or refuses it; a video invitation needs a bound phone first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class AudioCallInviteViewModelTest {

    private lateinit var backend: BackendServer
    private lateinit var host: BackendServer.Account

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        ARouter.init(app)
        host = backend.addAccount("13800000101", "pass1234")
        backend.addAccount("13800000102", "pass1234")
        logIn("13800000102", "pass1234")
    }

    @After
    fun tearDown() {
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun logIn(phone: String, password: String) {
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to password)
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    private fun invitation(simulateId: String, video: Boolean = false) = AudioCallInviteViewModel(
        SavedStateHandle(
            mapOf(
                "CALL_INFO" to AudioCallInfo(
                    inviteId = simulateId,
                    video = video,
                    peer = CallUser(userId = host.uid, nickname = host.nickName),
                ),
            ),
        ),
    )

    @Test
    fun acceptingOpensTheCallOnTheServer() {
        invitation("sim-1").sendInvite()

        idleUntil { backend.callState("sim-1") != null }
        assertEquals("accepted", backend.callState("sim-1"))
    }

    @Test
    fun refusingEndsTheInvitation() {
        invitation("sim-2").rejectCall()

        idleUntil { backend.callState("sim-2") != null }
        assertEquals("rejected", backend.callState("sim-2"))
    }

    @Test
    fun videoInvitationWithoutPhoneAsksToBindOne() {
        UserStore.updateMobileNo("")
        val viewModel = invitation("sim-3", video = true)

        viewModel.sendInvite()

        idleUntil { viewModel.bindMobileEvent.value != null }
        assertNotNull(viewModel.bindMobileEvent.value)
        // Nothing reached the server.
        assertEquals(null, backend.callState("sim-3"))
    }
}
