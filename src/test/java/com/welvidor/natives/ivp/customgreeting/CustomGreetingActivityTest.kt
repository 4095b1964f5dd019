package com.welvidor.natives.ivp.customgreeting

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Saving a custom greeting on the real screen: the picked picture is uploaded to the media storage
 * and the text with the picture's address is submitted to the backend; empty text keeps the submit
 * button off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class CustomGreetingActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T : View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    private fun pickedPicture(activity: Activity): Intent {
        val file = File(activity.cacheDir, "greeting.png")
        file.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val media = LocalMedia().apply {
            realPath = file.absolutePath
            path = file.absolutePath
            mimeType = "image/png"
        }
        return Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(media))
    }

    @Test
    fun savingUploadsThePictureAndSubmitsTheGreeting() {
        val uid = BackendSession.logIn(backend, "13600000311")
        val activity = Robolectric.buildActivity(CustomGreetingActivity::class.java).setup().get()
        idleUntil(1_000) { false }

        // The picker drops a tap within 600 ms of its last one on the device clock; here that clock
        // restarts near 0 in each test while the picker's static guard outlives the test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.view<View>("image_button").performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, pickedPicture(activity))
        idleUntil { backend.storedPaths().isNotEmpty() }
        // The upload's answer comes on its own thread before the address is kept.
        idleUntil(2_000) { false }
        activity.view<EditText>("content_input").setText("你好，认识一下")
        activity.view<View>("submit_button").performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val saved = backend.mineState(uid)
        assertEquals("你好，认识一下", saved.greetingText)
        assertTrue(saved.greetingImg.contains("/cos/"))
        assertNotNull(backend.storedFile(saved.greetingImg.substringAfter("/cos/")))
    }

    @Test
    fun emptyTextKeepsSubmitOff() {
        BackendSession.logIn(backend, "13600000312")
        val activity = Robolectric.buildActivity(CustomGreetingActivity::class.java).setup().get()

        activity.view<EditText>("content_input").setText("")

        assertFalse(activity.view<View>("submit_button").isEnabled)
    }
}
