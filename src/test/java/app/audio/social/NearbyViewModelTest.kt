/*
 * Drives NearbyViewModel directly, with no activity, against a backend session opened before and
 * closed after each test. The first test registers two accounts and logs a third in, then calls
 * getData. It checks that the list holds both other users but not the logged-in one, and that the
 * load state ends at DONE. The second test logs no one in, so the load must end at ERROR with no
 * list posted.
 */
package app.audio.social

import android.app.Application
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import androidx.lifecycle.SavedStateHandle
import api.RoomApi
import app.ralsania.LoadState
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.core.api.model.SocialNearbyModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The social tab's nearby list loads the other users from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class NearbyViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun logIn(phone: String, password: String) {
        backend.addAccount(phone, password)
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to password), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    @Test
    fun theListShowsTheOtherUsers() {
        val ann = backend.addAccount("13600000101", "pw000101")
        val bob = backend.addAccount("13600000102", "pw000102")
        logIn("13600000103", "pw000103")
        // The handle is built by hand with its type entry, because nothing here goes through a
        // view-model factory.
        val viewModel = NearbyViewModel(SavedStateHandle(mapOf("type" to DatingType.TYPE_NOVICE.value)))
        var list: List<SocialNearbyModel>? = null
        // observeForever keeps the LiveData active without a lifecycle owner, so a posted list
        // reaches the local variable that idleUntil waits on.
        viewModel.nearbyListLiveData.observeForever { list = it }

        viewModel.getData(1, openP2p = false)
        idleUntil { list != null }

        val ids = list!!.map { it.item.userId }
        assertEquals(true, ids.containsAll(listOf(ann.uid, bob.uid)))
        assertEquals(false, ids.contains(UserStore.getUid()))
        assertEquals(LoadState.DONE, viewModel.loadStateLiveData.value)
    }

    @Test
    fun withoutASessionTheLoadFails() {
        val viewModel = NearbyViewModel(SavedStateHandle(mapOf("type" to DatingType.TYPE_NOVICE.value)))

        viewModel.getData(1, openP2p = true)
        // Waits for ERROR specifically. On timeout, the assert below fails and shows the last
        // state seen.
        idleUntil { viewModel.loadStateLiveData.value == LoadState.ERROR }

        assertEquals(LoadState.ERROR, viewModel.loadStateLiveData.value)
        // Null, not empty: a failed load must not post any list at all.
        assertNull(viewModel.nearbyListLiveData.value)
    }
}
