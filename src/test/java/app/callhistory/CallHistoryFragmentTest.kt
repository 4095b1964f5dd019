/*
 * Each test opens a fresh in-process backend session, signs a user in through the room API, seeds
 * calls at the backend, then attaches the history fragment to a Hilt host activity and polls the
 * main looper until the list or the empty hint reflects what the backend returned. The sign-in
 * must come first: it stores the user whose uid UserStore.getUid() then gives to logCall and to
 * the fragment.
 */
package app.callhistory

import android.view.View
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.RoomApi
import app.home.HiltHostActivity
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
import xiyuan.yiqizhumeng.com.R

/** The call history list shows the user's calls from the backend, newest first. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class CallHistoryFragmentTest {
    /**
     * Replaced in every setUp and released in tearDown, so no test sees another test's accounts or
     * calls.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Polls for at most 10 s of wall time, idling the main looper between checks; a timeout
     * returns quietly, so the assertion that follows is what reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Registers the account, requests a login with it and saves the reply as the signed-in user,
     * which makes UserStore.getUid() return this account's uid.
     */
    private fun logIn(phone: String, password: String) {
        backend.addAccount(phone, password)
        var json: JSONObject? = null
        // The reply is delivered on the main looper, so json stays null until idleUntil has idled
        // it through.
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to password), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    /**
     * setup() takes the host activity through create, start and resume; commitNow adds the
     * fragment at once, so its view exists when it is returned.
     */
    private fun showHistory(): View {
        val activity = Robolectric.buildActivity(HiltHostActivity::class.java).setup().get()
        val fragment = CallHistoryFragment.newInstance()
        activity.supportFragmentManager.beginTransaction()
            .add(HiltHostActivity.CONTAINER_ID, fragment)
            .commitNow()
        return fragment.requireView()
    }

    @Test
    fun theListShowsTheCallsNewestFirst() {
        val ann = backend.addAccount("13600000911", "pw000911")
        val bob = backend.addAccount("13600000912", "pw000912")
        logIn("13600000913", "pw000913")
        // Ann's call is logged first and lasts 75 s; Bob's is logged second, so as the newer call
        // it must show in row 0.
        backend.logCall(ann.uid, UserStore.getUid(), 1, 1, 75)
        backend.logCall(UserStore.getUid(), bob.uid, 0, 2, 0)

        val view = showHistory()
        val list = view.findViewById<RecyclerView>(R.id.call_history_list)
        // The adapter count alone says the data has arrived; the list is then given an explicit
        // size and layout, since without one it attaches no child rows and getChildAt would return
        // null.
        idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // Reads a text view of the i-th attached child; with the list unscrolled, child i is
        // adapter position i.
        fun row(i: Int, id: Int) = list.getChildAt(i).findViewById<TextView>(id).text.toString()
        assertEquals(bob.nickName, row(0, R.id.item_call_history_nickname))
        assertEquals("通过音频匹配呼叫了你", row(0, R.id.item_call_history_detail))
        assertEquals(ann.nickName, row(1, R.id.item_call_history_nickname))
        // 75 s from Ann's logCall becomes 01:15, i.e. 1 min 15 s.
        assertEquals("视频通话时长：01:15", row(1, R.id.item_call_history_detail))
        // With rows present the empty hint is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.empty_hint).visibility)
    }

    @Test
    fun noCallsShowsTheEmptyHint() {
        // No logCall here, so the backend returns an empty list.
        logIn("13600000914", "pw000914")

        val view = showHistory()
        idleUntil { view.findViewById<View>(R.id.empty_hint).visibility == View.VISIBLE }

        // The empty case hides the list itself as well as showing the hint.
        assertEquals(View.GONE, view.findViewById<View>(R.id.call_history_list).visibility)
    }
}
