/*
 * Runs the change-password screen against a backend that BackendSession opens before each test and
 * closes after it. Each test adds an account, logs it in so the screen has a session, fills the
 * three password fields and clicks confirm. It then checks the mismatch tip, the refusal toast, or
 * the password stored on the backend and in UserStore. The helpers match those in
 * AccountSecurityActivityTest.
 */
package com.welvidor.natives.ivp

import android.app.Activity
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Changing the password through the real screen against the backend stand-in: the new
 * entries must match, the old password must be right, and then it is changed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ModifyPasswordActivityTest {
    /**
     * Opened for each test; accounts are added to it with a known old password.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Runs the main looper and sleeps 10 ms, in turns, until done holds or 10 seconds pass; a
     * timeout returns silently and leaves the assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Logs the phone in with its password as the login screen does, so the screen has a session. */
    private fun logIn(phone: String, password: String) {
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to password)
        var json: JSONObject? = null
        // The subscriber stores the reply cast to JSONObject, and the wait below spins until it is
        // set.
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        // Saving the reply with the password as the current user is what gives the screen its
        // session.
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    /**
     * Resolves the id name through getIdentifier; an unknown name gives id 0 and no view.
     */
    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    /**
     * A null old password leaves the old-password field untouched; the click comes after all
     * fields are filled.
     */
    private fun fillPasswords(activity: Activity, old: String?, new: String, confirm: String) {
        old?.let { activity.view<EditText>("old_password_input").setText(it) }
        activity.view<EditText>("new_password_input").setText(new)
        activity.view<EditText>("confirm_password_input").setText(confirm)
        activity.view<Button>("confirm_button").performClick()
    }

    @Test
    fun mismatchedNewPasswordsShowTheTipAndSendNothing() {
        backend.addAccount("13500000001", "oldpass1")
        logIn("13500000001", "oldpass1")
        val activity = Robolectric.buildActivity(IvpModifyPasswordActivity::class.java).setup().get()

        // The two new entries differ, so the tip is checked right after the click without idling.
        fillPasswords(activity, "oldpass1", "newpass1", "newpass2")

        val tip = activity.view<TextView>("confirm_password_tip")
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(activity.getString(R.string.imi_modify_password_act_psw_error_tip), tip.text.toString())
        // The backend still holds the old password, so no change went through.
        assertEquals("oldpass1", backend.accountByPhone("13500000001").password)
    }

    @Test
    fun aWrongOldPasswordIsRefused() {
        backend.addAccount("13500000002", "oldpass2")
        logIn("13500000002", "oldpass2")
        val activity = Robolectric.buildActivity(IvpModifyPasswordActivity::class.java).setup().get()

        // The new entries match, so the request is sent; the refusal comes back asynchronously as
        // a toast, hence the wait for one.
        fillPasswords(activity, "wrongold", "newpass2", "newpass2")

        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.imi_toast_old_psw_error), ShadowToast.getTextOfLatestToast())
        assertEquals("oldpass2", backend.accountByPhone("13500000002").password)
    }

    @Test
    fun thePasswordIsChanged() {
        backend.addAccount("13500000003", "oldpass3")
        logIn("13500000003", "oldpass3")
        val activity = Robolectric.buildActivity(IvpModifyPasswordActivity::class.java).setup().get()

        fillPasswords(activity, "oldpass3", "newpass3", "newpass3")

        // The screen finishes once the change succeeds.
        idleUntil { activity.isFinishing }
        assertEquals("newpass3", backend.accountByPhone("13500000003").password)
        // The saved user's password is updated as well as the backend's.
        assertEquals("newpass3", UserStore.getUser().password)
    }
}
