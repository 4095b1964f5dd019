/*
 * Checks under Robolectric that the social tab's dating list shows accounts registered on the
 * backend and leaves out the logged-in user. A fresh backend session is opened before each test
 * and closed after it. The test registers two accounts and logs a third in, so UserStore holds
 * that user. It then hosts SocialContainerFragment in HiltHostActivity and polls the adapter of
 * the nested DatingListFragment until rows arrive.
 */
package app.audio.social

import androidx.recyclerview.widget.RecyclerView
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import api.RoomApi
import app.home.HiltHostActivity
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.core.api.model.DatingItem
import com.welvidor.ivp.login.HiltTestApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The social tab's dating list shows the users the backend lists, without the user themself. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class DatingListFragmentTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Drains the main looper every 20 ms until done holds or the timeout passes. On timeout it
     * returns without failing, so the asserts that follow report the failure.
     */
    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Registers the account, sends the login request, and waits for the JSON reply. It then stores
     * the reply through UserStore as the logged-in user, together with the phone and password.
     */
    private fun logIn(phone: String, password: String) {
        backend.addAccount(phone, password)
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to password), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    @Test
    fun theListShowsTheUsersFromTheBackend() {
        val ann = backend.addAccount("13600000201", "pw000201")
        val bob = backend.addAccount("13600000202", "pw000202")
        logIn("13600000203", "pw000203")

        val activity = Robolectric.buildActivity(HiltHostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(HiltHostActivity.CONTAINER_ID, SocialContainerFragment.newInstance())
            .commitNow()

        // Looks the list up afresh on each call. It returns an empty list while the container, the
        // nested fragment, its view or its adapter is still missing, so it can serve as
        // idleUntil's condition.
        fun items(): List<DatingItem> {
            val container = activity.supportFragmentManager.fragments
                .filterIsInstance<SocialContainerFragment>().firstOrNull() ?: return emptyList()
            val dating = container.childFragmentManager.fragments
                .filterIsInstance<DatingListFragment>().firstOrNull() ?: return emptyList()
            val list = dating.view?.findViewById<RecyclerView>(xiyuan.yiqizhumeng.com.R.id.recycler_view)
            @Suppress("UNCHECKED_CAST")
            return (list?.adapter as? DatingListAdapter)?.data as? List<DatingItem> ?: emptyList()
        }
        // Waits for at least two rows. The asserts below check membership, not order or an exact
        // count.
        idleUntil { items().size >= 2 }

        val ids = items().map { it.userId }
        assertTrue(ids.containsAll(listOf(ann.uid, bob.uid)))
        assertEquals(false, ids.contains(UserStore.getUid()))
        assertEquals(ann.nickName, items().first { it.userId == ann.uid }.nickName)
    }
}
