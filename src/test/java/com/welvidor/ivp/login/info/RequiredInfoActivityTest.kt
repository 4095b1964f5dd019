/*
 * Logs a planted account in over RoomApi, saves it in UserStore, then opens RequiredInfoActivity
 * under HiltTestApplication. Through its views, the test checks that submit is enabled only after
 * a gender is tapped, and that the server account receives that gender and an age.
 */
package com.welvidor.ivp.login.info

import android.app.Activity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.os.Looper
import android.view.View
import android.widget.EditText
import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The required-info screen of a new account: submit waits for a gender; a random nickname is
 * offered; the gender and age picked are saved on the server and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class RequiredInfoActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Runs the main looper in 50 ms steps at least once, then until the condition holds or ten
     * seconds pass.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun logIn(phone: String): Int {
        backend.addAccount(phone, "pass1234")
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to "pass1234")
        var json: JSONObject? = null
        // The subscriber keeps the answer as JSON; polling the looper lets it arrive before
        // UserStore saves the login from it.
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, "pass1234", "", 3)
        return UserStore.getUid()
    }

    /**
     * Looks up the view id from its resource name at runtime.
     */
    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    @Test
    fun aPickedGenderAndAgeAreSavedAndTheScreenCloses() {
        val uid = logIn("13800000311")
        val activity = Robolectric.buildActivity(RequiredInfoActivity::class.java).setup().get()
        // A filled nickname field shows the screen has loaded the random nickname it offers.
        idleUntil { activity.view<EditText>("nickname_input").text.isNotEmpty() }

        assertFalse(activity.view<View>("submit_button").isEnabled)
        activity.view<View>("male_view").performClick()
        assertTrue(activity.view<View>("submit_button").isEnabled)
        activity.view<View>("submit_button").performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("男", backend.accountByUid(uid).gender)
        // No age was picked on this screen, yet 24 is expected, so the screen sends an age of its
        // own with the gender.
        assertEquals(24, backend.accountByUid(uid).age)
    }
}
