/*
 * Saves a custom greeting through GreetingViewModel2, loads it back from BackendServer, and checks
 * that an empty greeting gets no success event. setUp builds the app context, ObjectBox store,
 * backend, chat setup and API service in that order before signing in; tearDown closes the
 * ObjectBox store.
 */
package jp

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The custom greeting of the Mine page: saved to the backend stand-in and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class GreetingViewModel2Test {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        BackendSession.logIn(backend, "13700000021")
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
    }

    /**
     * The same wait loop as in the other tests, but with a caller-chosen limit in milliseconds; it
     * checks done() before each pass.
     */
    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun customGreetingIsSavedAndLoadedBack() {
        val viewModel = GreetingViewModel2(SavedStateHandle())

        viewModel.submitGreeting("你好呀", "", "", 0)
        // Loading only after the submit event is set means the read sees the saved text.
        idleUntil { viewModel.submitSuccessEvent.value != null }
        viewModel.loadGreeting()
        idleUntil { viewModel.response.value != null }

        // getContentIfNotHandled is read only here, so it still returns the content the submit
        // produced.
        assertEquals(true, viewModel.submitSuccessEvent.value?.getContentIfNotHandled())
        assertEquals("你好呀", viewModel.response.value!!.text)
    }

    @Test
    fun emptyGreetingIsRefused() {
        val viewModel = GreetingViewModel2(SavedStateHandle())

        viewModel.submitGreeting("", "", "", 0)
        // In the refused case the wait runs its full 3 s, so the null below is checked after any
        // late reply could have arrived.
        idleUntil(3_000) { viewModel.submitSuccessEvent.value != null }

        assertEquals(null, viewModel.submitSuccessEvent.value)
    }
}
