package com.welvidor.natives.ivp.profile

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import api.RoomApi
import app.common.AppContext
import app.common.ObjectBoxStore
import app.social.UserStore
import app.util.ChatConfigProvider
import app.util.ChatInitializer
import backend.BackendServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.io.File

/**
 * Recording a voice signature on the real screen: a hold of at least five seconds gives a clip that
 * is uploaded to the media storage and submitted, and the screen returns it; a shorter hold is
 * thrown away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioRecordActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ObjectBoxStore.init(app)
        backend = BackendServer.start()
        ChatInitializer.init(ChatConfigProvider.get())
        RoomApi.resetService()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        UserStore.clear()
        ObjectBoxStore.get().close()
    }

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
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, password, "", 3)
    }

    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, 10f, 10f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun aLongEnoughClipIsUploadedSubmittedAndReturned() {
        logIn("13600000001", "pass0001")
        val controller = Robolectric.buildActivity(AudioRecordActivity::class.java).setup()
        val activity = controller.get()
        val record = activity.view<View>("record_button")

        touch(record, MotionEvent.ACTION_DOWN)
        // What the microphone wrote while the button was held.
        val clip = File(activity.externalCacheDir, "audio_temp_voice.aac")
        val sound = ByteArray(2048) { (it % 251).toByte() }
        clip.writeBytes(sound)
        idleUntil(6_500) { false }
        touch(record, MotionEvent.ACTION_UP)

        val upload = activity.view<View>("upload_button")
        assertEquals(View.VISIBLE, upload.visibility)
        upload.performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val accessUrl = result.getStringExtra("access_url")!!
        assertTrue(result.getIntExtra("audio_time", 0) >= 5)
        assertTrue(result.getStringExtra("fast_url")!!.startsWith(BackendServer.baseUrl() + "cos/"))
        val profile = backend.profileOf(backend.accountByPhone("13600000001"))
        assertEquals(accessUrl, profile.get("audioAddress").asString)
        val stored = backend.storedFile(accessUrl.substringAfter("/cos/"))
        assertNotNull(stored)
        assertArrayEquals(sound, stored)
    }

    @Test
    fun aClipShorterThanFiveSecondsIsThrownAway() {
        logIn("13600000002", "pass0002")
        val activity = Robolectric.buildActivity(AudioRecordActivity::class.java).setup().get()
        val record = activity.view<View>("record_button")

        touch(record, MotionEvent.ACTION_DOWN)
        idleUntil(1_500) { false }
        touch(record, MotionEvent.ACTION_UP)

        assertEquals("录音时间不够哦", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.view<View>("upload_button").visibility)
        assertFalse(activity.isFinishing)
        assertFalse(backend.profileOf(backend.accountByPhone("13600000002")).has("audioAddress"))
    }
}
