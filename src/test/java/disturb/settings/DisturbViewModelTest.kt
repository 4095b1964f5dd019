/*
 * Logs in through RoomApi against BackendServer, then toggles DisturbViewModel's switches and
 * checks both the LiveData values and the mode the backend stores. Each LiveData is observed
 * forever so it stays active and receives updates. A second view model at the end shows that the
 * anonymous switch is read back from the backend rather than kept in memory.
 */
package disturb.settings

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

/**
 * Do-not-disturb settings: the call disturb switch and its exclusive mode go to the backend
 * and back into the view model's state; the anonymous switch likewise.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DisturbViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Checks done() before each pass, so it returns at once when the condition already holds.
     * Otherwise it runs due main-looper tasks and sleeps 20 ms until done() or 10 s pass, without
     * failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun logIn(phone: String, password: String) {
        backend.addAccount(phone, password)
        var json: JSONObject? = null
        // Sends phone and password as request 2173 and waits for its JSON reply; saveLoginUser
        // stores that reply, and UserStore.getUid() is read from it below.
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to password), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    @Test
    fun theDisturbSwitchAndItsModeReachTheBackend() {
        logIn("13600000921", "pw000921")
        val viewModel = DisturbViewModel()
        val exclusive = viewModel.audioExclusive.also { it.observeForever {} }
        val on = viewModel.audioDisturbOn.also { it.observeForever {} }
        // The first value comes from the backend; a new account starts with the switch off.
        idleUntil { on.value != null }
        assertEquals(false, on.value)

        viewModel.toggleAudioDisturb()
        idleUntil { on.value == true }
        // Switching on stores mode 1; the mode toggle below moves it to 2 while exclusive becomes
        // true.
        assertEquals(1, backend.callDisturbMode(UserStore.getUid()))

        viewModel.toggleAudioMode()
        idleUntil { exclusive.value == true }
        assertEquals(2, backend.callDisturbMode(UserStore.getUid()))

        val anonymous = viewModel.anonymous.also { it.observeForever {} }
        viewModel.toggleDisturb()
        idleUntil { anonymous.value == true }
        // A new screen reads the switches back from the backend.
        val fresh = DisturbViewModel().anonymous.also { it.observeForever {} }
        idleUntil { fresh.value != null }
        assertEquals(true, fresh.value)
    }
}
