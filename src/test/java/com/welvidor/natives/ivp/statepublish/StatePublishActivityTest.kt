package com.welvidor.natives.ivp.statepublish

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Publishing a state on the real screen: a picked picture is compressed and uploaded to the media
 * storage, and the text with the picture reaches the backend; an empty state is refused there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class StatePublishActivityTest {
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
        val file = File(activity.cacheDir, "picked.png")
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
    fun aTextStateWithAPictureReachesTheBackend() {
        val uid = BackendSession.logIn(backend, "13600000301")
        val controller = Robolectric.buildActivity(StatePublishActivity::class.java).setup()
        val activity = controller.get()
        // The recorder shows once the upload credential has come.
        idleUntil { activity.view<View>("record_layout").visibility == View.VISIBLE }

        // The add tile opens the picker, which hands the picked picture back.
        val grid = activity.view<RecyclerView>("media_recycler_view")
        idleUntil { grid.childCount > 0 }
        // The picker drops a tap within 600 ms of its last one on the device clock; here that clock
        // restarts near 0 in each test while the picker's static guard outlives the test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        grid.getChildAt(0).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, pickedPicture(activity))
        idleUntil { backend.storedPaths().isNotEmpty() }
        // The upload's answer comes on its own thread; publishing waits until it has.
        idleUntil(2_000) { false }
        activity.view<EditText>("publish_text").setText("今天天气真好")
        activity.view<View>("publish_button").performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val state = backend.statesOf(uid).single()
        assertEquals("今天天气真好", state.get("content").asString)
        val picture = state.getAsJsonArray("vaList").single().asJsonObject
        assertEquals(2, picture.get("type").asInt)
        assertNotNull(backend.storedFile(picture.get("url").asString.substringAfter("/cos/")))
    }

    @Test
    fun anEmptyStateIsRefusedAndTheScreenStays() {
        val uid = BackendSession.logIn(backend, "13600000302")
        val activity = Robolectric.buildActivity(StatePublishActivity::class.java).setup().get()
        idleUntil { activity.view<View>("record_layout").visibility == View.VISIBLE }

        activity.view<View>("publish_button").performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("动态内容不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(backend.statesOf(uid).isEmpty())
    }
}
