package com.welvidor.rongim.report

import android.content.Intent
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import api.RoomApi
import app.report2.FeedbackViewModel
import app.report2.ReportTypes
import app.social.UserStore
import backend.BackendServer
import com.welvidor.ivp.login.HiltTestApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.File
import java.time.Duration

/**
 * The report screen: with a type, a description and an uploaded image, the report of the user the
 * screen was opened for reaches the server, and the server's answer is shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class ReportActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun logIn(phone: String): Int {
        backend.addAccount(phone, "pass1234")
        val params = hashMapOf<String, Any>("mobileNo" to phone, "password" to "pass1234")
        var json: JSONObject? = null
        RoomApi.sendRequestForObject(params, 2173).subscribe { json = it as JSONObject }
        idleUntil { json != null }
        UserStore.saveLoginUser(json, phone, "pass1234", "", 3)
        return UserStore.getUid()
    }

    /** Opens the report screen for a user and fills the form: a type, a text and one uploaded image. */
    private fun fillReport(reported: Int): Pair<ReportActivity, FeedbackViewModel> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java)
            .putExtra("userId", reported)
        val activity = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[FeedbackViewModel::class.java]

        viewModel.selectReportType(0)
        viewModel.setContent("sends ads")
        val shot = File(activity.cacheDir, "shot.png")
        shot.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        viewModel.uploadImageAndDisplay(0, shot)
        idleUntil { viewModel.getImages()[0].url.isNotEmpty() }
        return activity to viewModel
    }

    @Test
    fun aReportWithTypeTextAndImageReachesTheServer() {
        val reported = backend.addAccount("13800000302", "pass1234").uid
        val me = logIn("13800000301")
        val (_, viewModel) = fillReport(reported)

        viewModel.submit()
        idleUntil { backend.reportsAbout(reported).isNotEmpty() && ShadowDialog.getLatestDialog() != null }

        val report = backend.reportsAbout(reported).single()
        assertEquals(me, report.reporter)
        assertEquals(ReportTypes.reportTypes[0].content, report.type)
        assertEquals("sends ads", report.content)
        assertEquals(viewModel.getImages()[0].url, report.images)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aRefusedReportShowsNoConfirmationAndTheScreenStays() {
        logIn("13800000303")
        val (activity, viewModel) = fillReport(999_999)

        viewModel.submit()
        idleUntil { viewModel.message.value != null }

        assertEquals("", viewModel.message.value)
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(activity.isFinishing)
    }
}
