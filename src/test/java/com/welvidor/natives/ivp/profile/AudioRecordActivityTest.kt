/*
 * Tests AudioRecordActivity's rule that a hold on the record button shorter than five seconds is
 * discarded. setUp opens a backend session and grants RECORD_AUDIO so the activity can record. The
 * test logs in through a raw RoomApi request and presses and releases the button with synthetic
 * touch events about 1.5 s apart. It then checks for the toast, the hidden upload button, an open
 * activity and a profile without an audio address.
 */
package com.welvidor.natives.ivp.profile

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The voice signature's rule: a hold shorter than five seconds is thrown away (ProfileEditTest
 * records one from the profile editor).
 */
@RunWith(RobolectricTestRunner::class)
class AudioRecordActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
        // Granted before the activity is built, so the recorder starts on the first touch rather
        // than asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = BackendSession.close()

    /**
     * Idles the main looper every 10 ms until done holds or the wall-clock deadline passes, and
     * returns silently on timeout.
     */
    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun logIn(phone: String, password: String) {
        backend.addAccount(phone, password)
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to password)
        var json: JSONObject? = null
        // Sends request 2173 with the phone and password and waits for the JSON reply. That reply
        // is then stored as the login user, so later requests carry this user.
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    /**
     * Looks the view up by resource name, so the test needs no compile-time reference to the
     * activity module's R.
     */
    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        // Both times are the current uptime and the touch lands at (10, 10) inside the view. The
        // event is recycled once dispatched.
        val event = MotionEvent.obtain(now, now, action, 10f, 10f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun aClipShorterThanFiveSecondsIsThrownAway() {
        logIn("13600000002", "pass0002")
        val activity = Robolectric.buildActivity(AudioRecordActivity::class.java).setup().get()
        val record = activity.view<View>("record_button")

        touch(record, MotionEvent.ACTION_DOWN)
        // The condition is always false, so this idles the looper for the full 1,500 ms between
        // press and release, well under five seconds.
        idleUntil(1_500) { false }
        touch(record, MotionEvent.ACTION_UP)

        assertEquals("录音时间不够哦", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.view<View>("upload_button").visibility)
        assertFalse(activity.isFinishing)
        // Nothing was uploaded, so the backend profile has no audioAddress key.
        assertFalse(backend.profileOf(backend.accountByPhone("13600000002")).has("audioAddress"))
    }
}
