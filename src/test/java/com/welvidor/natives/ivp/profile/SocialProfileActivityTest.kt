/*
 * Opens SocialProfileActivity directly with a userId extra, after signing a user in through the
 * real login request, and checks its views and the greetings the backend records. logIn registers
 * the account, sends the login request through RoomApi, waits for the JSON reply and stores it
 * with UserStore, so the screen sees a signed-in user. The local idleUntil advances the main
 * looper in 50 ms steps for up to ten seconds, which lets asynchronous replies land. The backend
 * session is opened before each test and closed after it.
 */
package com.welvidor.natives.ivp.profile

import android.app.Activity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Another user's profile on the real screen: it shows the user the backend holds, and greeting
 * reaches the backend and turns the greeting button into the chat button; a user the backend
 * does not know shows nothing and offers no greeting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class SocialProfileActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * The do-while runs at least one step before the first check. On timeout it returns silently,
     * so every caller asserts its condition afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            // Advances the looper clock by 50 ms and runs every task falling due in that span,
            // delayed posts included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Gives background threads time to deliver their replies between steps.
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun logIn(phone: String, password: String): BackendServer.Account {
        val account = backend.addAccount(phone, password)
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to password)
        var json: JSONObject? = null
        // Sends the login request with request code 2173. The reply is cast to JSONObject, so a
        // reply of any other type would throw inside the subscriber.
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        // Stores the reply as the signed-in user; the returned backend account supplies the uid
        // that greetedBy is keyed by.
        UserStore.saveLoginUser(json, phone, password, "", 3)
        return account
    }

    private fun open(userId: Int): Activity {
        // The screen reads the target user from the Int extra "userId".
        val intent = Intent(RuntimeEnvironment.getApplication(), SocialProfileActivity::class.java)
            .putExtra("userId", userId)
        return Robolectric.buildActivity(SocialProfileActivity::class.java, intent).setup().get()
    }

    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    @Test
    fun theUserLoadsAndGreetingReachesTheBackend() {
        val me = logIn("13600000011", "pass0011")
        // The host's nickname, gender and age are set on the backend record before the screen
        // loads it.
        val host = backend.addAccount("13600000012", "pass0012").apply {
            nickName = "小雨"
            gender = "女"
            age = 24
        }

        val activity = open(host.uid)
        val name = activity.view<TextView>("name_text")
        idleUntil { name.text.toString() == "小雨" }
        assertEquals("小雨", name.text.toString())
        // The ID label wraps the uid in full-width parentheses.
        assertEquals("（ID：${host.uid}）", activity.view<TextView>("user_id_text").text.toString())
        assertEquals(View.VISIBLE, activity.view<View>("communicate_layout").visibility)
        // Before any greeting, both the large button and the separate message button are shown.
        assertEquals(View.VISIBLE, activity.view<View>("send_message").visibility)

        activity.view<View>("greeting_or_chat").performClick()
        // Waits for both the backend record and the button change, which happen asynchronously.
        idleUntil { backend.greetedBy(me.uid).contains(host.uid) && !activity.view<View>("send_message").isShown }

        assertTrue(backend.greetedBy(me.uid).contains(host.uid))
        // Once greeted, the large button opens the chat and the separate message button goes.
        assertEquals(View.GONE, activity.view<View>("send_message").visibility)
    }

    @Test
    fun anUnknownUserShowsNothingToGreet() {
        val me = logIn("13600000013", "pass0013")

        // No account with this uid has been registered.
        val activity = open(999_999)
        // The refusal reaches the user as a toast with the backend's message.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())

        // The name label stays empty because no user data arrived.
        assertEquals("", activity.view<TextView>("name_text").text.toString())
        assertEquals(View.GONE, activity.view<View>("communicate_layout").visibility)
        // The refused load leaves no greeting recorded for the signed-in user.
        assertFalse(backend.greetedBy(me.uid).isNotEmpty())
    }
}
