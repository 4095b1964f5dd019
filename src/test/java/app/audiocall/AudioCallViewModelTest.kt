package app.audiocall

import android.app.Application
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Hanging up goes to the backend stand-in; a refused hang-up still ends the call screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class AudioCallViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
    }

    @Test
    fun refusedHangUpStillEndsTheCall() {
        // No signed-in session: the backend refuses the request.
        UserStore.clear()
        val viewModel = AudioCallViewModel("invite-1")

        viewModel.hangUp(inviteId = "invite-1")

        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.hangUpLiveData.value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val result = viewModel.hangUpLiveData.value
        assertNotNull(result)
        // The screen's observer finishes on any result; a refused hang-up carries no response.
        assertNull(result!!.data)
    }
}
