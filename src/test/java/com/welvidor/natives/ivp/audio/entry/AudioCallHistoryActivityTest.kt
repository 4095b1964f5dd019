/*
 * Logs a user in, records 16 calls from a peer to that user on the backend, and opens the call
 * history screen. The first page shows 15 rows, and the 16th appears after onLoadMore asks for the
 * next page. The RecyclerView is measured and laid out by hand, because its rows exist as child
 * views only after layout.
 */
package com.welvidor.natives.ivp.audio.entry

import android.view.View
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import com.welvidor.natives.ivp.R

/** The call history screen lists the calls from the backend, by pages of 15. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class AudioCallHistoryActivityTest {
    /**
     * Opened for each test; holds both accounts and the call log.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Runs the main looper and sleeps 20 ms, in turns, until done holds or 10 seconds pass,
     * returning silently on timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Unlike the helpers in the other tests, this one also adds the account to the backend before
     * logging it in.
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
    fun theScreenListsTheCallsAndLoadsTheNextPage() {
        val peer = backend.addAccount("13600000941", "pw000941")
        logIn("13600000942", "pw000942")
        // Sixteen calls are one more than the first page of 15 holds; the last argument runs from
        // 1 to 16.
        repeat(16) { backend.logCall(peer.uid, UserStore.getUid(), 0, 1, it + 1) }

        val activity = Robolectric.buildActivity(AudioCallHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The first page stops at 15 rows although 16 calls exist.
        idleUntil { (list.adapter?.itemCount ?: 0) == 15 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The first row, after layout, shows the peer's nickname.
        assertEquals(peer.nickName, list.getChildAt(0).findViewById<TextView>(R.id.history_nickname).text.toString())

        // The load-more callback is called directly with the refresh layout, instead of through a
        // pull-up gesture.
        activity.onLoadMore(activity.findViewById(R.id.refresh_layout))
        idleUntil { list.adapter?.itemCount == 16 }
        assertEquals(16, list.adapter?.itemCount)
    }
}
