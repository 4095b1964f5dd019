/*
 * Walks teenager mode through the real activities. Mine's settings entry yields the intent for
 * TeenagerModeActivity, whose switch opens TeenagerPwdActivity, where the typed entries submit the
 * change. Turning the mode on is checked in three places: on BackendServer, in the password
 * screen's preferences, and in the intent that screen starts next. That intent is then fed back
 * into the mode screen to turn the mode off. Each test signs in with its own phone number, on a
 * backend opened and closed around the test.
 */
package com.welvidor.natives.ivp.teenager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.social.UserStore
import backend.BackendServer
import com.welvidor.natives.ivp.IvpSettingActivity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.sdk.R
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

/**
 * Teenager mode, opened from Mine's settings: the user sets a password twice to turn the
 * mode on, the app goes on in the mode's screen, and turns it off only with that password; a
 * confirmation that differs is refused without a request.
 */
@RunWith(RobolectricTestRunner::class)
class TeenagerModeTest {
    private lateinit var backend: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /** The teenager mode screen the settings' entry opens (the mode off). */
    private fun fromSettings(): Intent = MineTab().use { mine ->
        val settings = Robolectric.buildActivity(IvpSettingActivity::class.java, mine.tapUntilOpened(R.id.itemSetting)).setup()
        try {
            // The entry may start its screen from the activity or through the application, so both
            // queues of started intents are checked. The settings activity is torn down in finally
            // either way.
            settings.get().findViewById<View>(settings.get().resources.getIdentifier("ll_open", "id", app.packageName)).performClick()
            shadowOf(settings.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        } finally {
            settings.pause().stop().destroy()
        }
    }

    /** The password screen the mode screen's switch opens. */
    private fun passwordScreen(mode: Intent): TeenagerPwdActivity {
        val screen = Robolectric.buildActivity(TeenagerModeActivity::class.java, mode).setup().get()
        screen.findViewById<TextView>(com.welvidor.natives.ivp.R.id.btn_switch).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        // Fails at once if the switch opened any screen other than the password screen.
        assertEquals(TeenagerPwdActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(TeenagerPwdActivity::class.java, opened).setup().get()
    }

    /**
     * Each call fills the whole input. On the turn-on screen the first call sets the password and
     * the second confirms it; on the turn-off screen a single call is checked.
     */
    private fun TeenagerPwdActivity.type(password: String) =
        findViewById<PwdInputView>(com.welvidor.natives.ivp.R.id.pwd_input).setText(password)

    private val TeenagerPwdActivity.hint: String
        get() = findViewById<TextView>(com.welvidor.natives.ivp.R.id.tv_hint).text.toString()

    @Test
    fun theModeGoesOnWithAPasswordAndOffOnlyWithThatPassword() {
        val uid = BackendSession.logIn(backend, "13422000901")

        val on = passwordScreen(fromSettings())
        on.type("1234")
        on.type("1234")
        idleUntil { on.isFinishing }
        assertTrue(backend.teenagerModeOn(uid))
        // With a default of false, only a stored true passes this check.
        assertTrue(on.sp.getBoolean("teenager_open", false))
        // The app goes on in the mode's screen alone.
        val mode = shadowOf(app).nextStartedActivity
        // This intent, with teenager_mode set, is reused below so that the off path starts from
        // the mode's own screen.
        assertTrue(mode.getBooleanExtra("teenager_mode", false))

        val off = passwordScreen(mode)
        off.type("9999")
        idleUntil { off.hint == "输入密码有误" }
        assertFalse(off.isFinishing)
        assertTrue(backend.teenagerModeOn(uid))

        off.type("1234")
        idleUntil { off.isFinishing }
        assertFalse(backend.teenagerModeOn(uid))
        assertEquals(Activity.RESULT_OK, shadowOf(off).resultCode)
        // With a default of true, the key must have been written as false, not just left out.
        assertFalse(off.sp.getBoolean("teenager_open", true))
    }

    @Test
    fun aConfirmationThatDiffersIsRefusedWithoutARequest() {
        BackendSession.logIn(backend, "13422000902")

        val on = passwordScreen(fromSettings())
        on.type("1234")
        on.type("4321")

        // This is checked without waiting, because the mismatch is refused on the spot, before any
        // call that could change the mode on the backend.
        assertEquals("两次输入密码不一致", on.hint)
        assertFalse(on.isFinishing)
        // The uid from logIn is not kept in this test, so the signed-in uid is read from
        // UserStore.
        assertFalse(backend.teenagerModeOn(UserStore.getUid()))
    }
}
