package feedback

import api.RoomApi
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import app.social.UserStore
import backend.BackendServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Feedback (#24): the feedback page's text reaches the backend and the page is told it was sent. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FeedbackSendTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun theFeedbackReachesTheBackend() {
        backend.addAccount("13600000931", "pw000931")
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to "13600000931", "password" to "pw000931"), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, "13600000931", "pw000931", "", 3)

        val viewModel = FeedbackViewModel()
        viewModel.submit(UserStore.getUid(), "通话断了两次")
        idleUntil { viewModel.sent.value == true }

        assertEquals(listOf("通话断了两次"), backend.feedbackOf(UserStore.getUid()))
    }
}
