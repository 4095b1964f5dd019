package app.call.window

import android.Manifest
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.RoomApi
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallUser
import com.welvidor.ivp.login.HiltTestApplication
import com.welvidor.natives.ivp.audio.video.VideoCallActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A video call the caller places and nobody answers times out after 30 s: the caller is told the
 * peer can't be reached and the call is cancelled at the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApplication::class)
class VideoCallTimeoutTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    private fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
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

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun anUnansweredCallTimesOutAndIsCancelled() {
        val peer = backend.addAccount("13600000302", "pw000302")
        logIn("13600000301", "pw000301")
        backend.addActiveCall("video-timeout")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val info = AudioCallInfo(
            inviteId = "video-timeout",
            video = true,
            callerUserId = UserStore.getUid().toString(),
            peer = CallUser(nickname = peer.nickName, userId = peer.uid),
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoCallActivity::class.java)
            .putExtra("CALL_INFO", info)
        Robolectric.buildActivity(VideoCallActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        assertNotEquals("cancelled", backend.callState("video-timeout"))

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        idleUntil { backend.callState("video-timeout") == "cancelled" }

        assertEquals("cancelled", backend.callState("video-timeout"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("对方正忙，暂时无法接通！"))
    }
}
