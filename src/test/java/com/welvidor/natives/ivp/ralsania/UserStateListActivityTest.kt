/*
 * Checks that UserStateListActivity lists the signed-in user's states in the order the backend
 * returns them, newest first. The test logs in through BackendSession, adds two states in a known
 * order, and builds the screen with no intent. It polls the main looper until the list shows two
 * rows, then checks the text of the top row and that the publish button is shown. The test runs on
 * SDK 35 with the Hilt test application.
 */
package com.welvidor.natives.ivp.ralsania

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The state list on the real screen shows the user's states as the backend gives them, newest first. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class UserStateListActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * The condition is checked before each idle, so a condition that already holds returns at
     * once; the default limit is ten seconds.
     */
    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            // idle() runs only the tasks due now without moving the clock forward, unlike the
            // idleFor steps used in other tests.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    @Test
    fun myStatesFromTheBackendAreListed() {
        // logIn returns the new account's uid, which addState is keyed by.
        val uid = BackendSession.logIn(backend, "13600000321")
        backend.addState(uid, "第一条动态")
        // Added second, so it is the newest state and should head the list.
        backend.addState(uid, "第二条动态")

        val activity = Robolectric.buildActivity(UserStateListActivity::class.java).setup().get()
        val list = activity.view<RecyclerView>("recycler_view")
        idleUntil { list.childCount >= 2 }

        // Exactly two rows: the wait allows for two or more, so this also rules out extra rows.
        assertEquals(2, list.childCount)
        // The row's text view is found by its id name inside the first laid-out child.
        val first = list.getChildAt(0).findViewById<TextView>(activity.resources.getIdentifier("item_state_text", "id", activity.packageName))
        assertEquals("第二条动态", first.text.toString())
        // The publish button is shown on the user's own state list.
        assertEquals(View.VISIBLE, activity.view<View>("publish_state").visibility)
    }
}
