package com.welvidor.natives.ivp.teenager

import android.app.Activity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.content.Intent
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Teenager mode (#23): from its screen the user sets a password twice to turn the mode on, and
 * turns it off with the same password; a wrong one is refused and the mode stays on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class TeenagerModeTest {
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

    private fun logIn(phone: String, password: String) {
        backend.addAccount(phone, password)
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(hashMapOf<String, Any>("mobileNo" to phone, "password" to password), 2173)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    /** The password screen the teenager mode screen's switch opens, in the mode given. */
    private fun passwordScreen(teenagerMode: Boolean): TeenagerPwdActivity {
        val mode = Robolectric.buildActivity(
            TeenagerModeActivity::class.java,
            Intent().putExtra("teenager_mode", teenagerMode),
        ).setup().get()
        mode.findViewById<TextView>(com.welvidor.natives.ivp.R.id.btn_switch).performClick()
        val opened = shadowOf(mode).nextStartedActivity
        assertEquals(TeenagerPwdActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(TeenagerPwdActivity::class.java, opened).setup().get()
    }

    private fun TeenagerPwdActivity.type(password: String) =
        findViewById<PwdInputView>(com.welvidor.natives.ivp.R.id.pwd_input).setText(password)

    private val TeenagerPwdActivity.hint: String
        get() = findViewById<TextView>(com.welvidor.natives.ivp.R.id.tv_hint).text.toString()

    @Test
    fun theModeGoesOnWithAPasswordAndOffOnlyWithThatPassword() {
        logIn("13600000901", "pw000901")
        val uid = UserStore.getUid()

        val on = passwordScreen(teenagerMode = false)
        on.type("1234")
        on.type("1234")
        idleUntil { on.isFinishing }
        assertTrue(backend.teenagerModeOn(uid))
        assertTrue(on.sp.getBoolean("teenager_open", false))

        val off = passwordScreen(teenagerMode = true)
        off.type("9999")
        idleUntil { off.hint == "输入密码有误" }
        assertFalse(off.isFinishing)
        assertTrue(backend.teenagerModeOn(uid))

        off.type("1234")
        idleUntil { off.isFinishing }
        assertFalse(backend.teenagerModeOn(uid))
        assertEquals(Activity.RESULT_OK, shadowOf(off).resultCode)
        assertFalse(off.sp.getBoolean("teenager_open", true))
    }

    @Test
    fun aConfirmationThatDiffersIsRefusedWithoutARequest() {
        logIn("13600000902", "pw000902")

        val on = passwordScreen(teenagerMode = false)
        on.type("1234")
        on.type("4321")

        assertEquals("两次输入密码不一致", on.hint)
        assertFalse(on.isFinishing)
        assertFalse(backend.teenagerModeOn(UserStore.getUid()))
    }
}
