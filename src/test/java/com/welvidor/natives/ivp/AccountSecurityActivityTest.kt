/*
 * Drives the set-password and bind-phone screens under Robolectric against a BackendServer that
 * BackendSession opens before each test and closes after it, then checks the account data the
 * backend holds. Each test first puts a session into UserStore, by a password login or an SMS code
 * login, so the screens have a logged-in user. It then fills the screen's views, found by id name,
 * clicks, and polls with idleUntil until the backend or the activity shows the result. The polling
 * is needed because replies arrive off the main thread and are handed to the main looper.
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
 * Account security through the real screens against the backend stand-in: set a
 * first password, and bind a phone number with its SMS code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountSecurityActivityTest {
    /**
     * Handed out by BackendSession.open for each test; the tests add accounts to it and read back
     * passwords, SMS codes and phone bindings.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Runs the queued main-looper work and sleeps 10 ms, in turns, until done returns true or 10
     * seconds pass. A timeout returns silently, so the assertion after the call is what fails.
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
        // set, so saveLoginUser gets null only if the 10 second wait ran out.
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    /**
     * Resolves the id name through Resources.getIdentifier, so no R id is needed; an unknown name
     * gives id 0, and findViewById then finds no view.
     */
    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    /**
     * A null old password leaves the old-password field untouched, for the screen that sets a
     * first password. The click comes last, so the screen reads all three fields already filled.
     */
    private fun fillPasswords(activity: Activity, old: String?, new: String, confirm: String) {
        old?.let { activity.view<EditText>("old_password_input").setText(it) }
        activity.view<EditText>("new_password_input").setText(new)
        activity.view<EditText>("confirm_password_input").setText(confirm)
        activity.view<Button>("confirm_button").performClick()
    }

    @Test
    fun aFirstPasswordIsSet() {
        // An account made by SMS code login has no password yet.
        val phone = "13500000004"
        // Both callbacks are empty: the test waits on the backend having recorded a code for the
        // phone rather than on the reply.
        RoomApi.sendAuthenticatedRequest(hashMapOf<String, Any>("mobileNo" to phone), 2170).subscribe({}, {})
        idleUntil { backend.lastSmsCode(phone) != null }
        var json: JSONObject? = null
        // Sends the phone with the code the backend recorded; the !! throws if the wait above
        // timed out without a code.
        RoomApi.sendRequest(hashMapOf<String, Any>("mobileNo" to phone, "checkCode" to backend.lastSmsCode(phone)!!), 2174)
            .subscribe { json = it as JSONObject }
        idleUntil { json != null }
        // The empty password is saved because this account was made by code and has none.
        UserStore.saveLoginUser(json, phone, "", "", 3)
        val activity = Robolectric.buildActivity(IvpSetPasswordActivity::class.java).setup().get()

        fillPasswords(activity, null, "firstpw4", "firstpw4")

        // The new password reaches the backend asynchronously, so the test waits until the stored
        // one is no longer null before comparing.
        idleUntil { backend.accountByPhone(phone).password != null }
        assertEquals("firstpw4", backend.accountByPhone(phone).password)
    }

    @Test
    fun aPhoneNumberIsBoundWithItsSmsCode() {
        // The uid is kept to show later that the new number is bound to this same account.
        val uid = backend.addAccount("13500000005", "pass5555").uid
        logIn("13500000005", "pass5555")
        val controller = Robolectric.buildActivity(IvpBindMobileActivity::class.java).setup()
        val activity = controller.get()

        activity.view<EditText>("et_mobilenum").setText("13500000055")
        activity.view<Button>("send_verify_button").performClick()
        // The screen has asked the backend for a code for the typed number; the test reads it from
        // the backend as a user would read the SMS.
        idleUntil { backend.lastSmsCode("13500000055") != null }
        activity.view<EditText>("et_verification").setText(backend.lastSmsCode("13500000055"))
        activity.view<Button>("btn_bind_mobile").performClick()

        // The screen finishes itself once the binding succeeds, which is the signal to check its
        // result intent.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("13500000055", shadowOf(activity).resultIntent.getStringExtra("mobileNo"))
        // Finding the original uid under the new number shows the number was bound to the
        // logged-in account.
        assertEquals(uid, backend.accountByPhone("13500000055").uid)
    }

    @Test
    fun theNotLoggedInPageLeadsBack() {
        val activity = Robolectric.buildActivity(NotLoginActivity::class.java).setup().get()

        // The back button finishes the page during the click, so no idling is needed before the
        // assertion.
        activity.view<Button>("back_to_main_button").performClick()

        assertTrue(activity.isFinishing)
    }
}
