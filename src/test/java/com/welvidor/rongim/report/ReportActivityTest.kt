/*
 * Opens a user's report screen the way the app does, through the profile route and its menu. It
 * then drives the screen's FeedbackViewModel to check two things: submitting is refused when
 * nothing is chosen, and a complete report is stored by the backend. fromProfile owns both
 * activities. It builds the profile from the intent the route recorded and the report screen from
 * the intent the profile recorded, and destroys them in reverse order even when the check inside
 * fails.
 */
package com.welvidor.rongim.report

import android.graphics.Bitmap
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.report2.FeedbackViewModel
import app.report2.ReportTypes
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.mainpage.mine.MineTab.Companion.idleUntil
import com.welvidor.natives.ivp.mainpage.mine.tapCompose
import com.welvidor.natives.ivp.mainpage.mine.tapInLatestDialog
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Reporting a user from his profile's menu: the report screen's submit button (提交) refuses an
 * empty report, and a report with a type, a text and an uploaded image reaches the backend.
 */
@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {
    private lateinit var backend: BackendServer
    /**
     * Read once per instance; fromProfile uses it to reach the recorded intents and to look up
     * view and menu ids by name.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    /** Opens the report screen from the menu of [reported]'s profile (opened by its route); [act] runs on it. */
    private fun fromProfile(reported: BackendServer.Account, act: (ReportActivity) -> Unit) {
        // ARouter only records the start on the application's shadow; the next line builds the
        // activity from that intent, so it carries the userId extra.
        ARouter.getInstance().build("/app/activity/social_profile").withInt("userId", reported.uid).navigation()
        val profile = Robolectric.buildActivity(SocialProfileActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        try {
            // Ids are looked up by name at runtime; getIdentifier returns 0 for an unknown name,
            // and findViewById would then find nothing.
            val name = profile.get().findViewById<TextView>(app.resources.getIdentifier("name_text", "id", app.packageName))
            // The name matching the reported nickname shows that the profile has loaded, so the
            // menu acts on that user.
            idleUntil { name.text.toString() == reported.nickName }
            shadowOf(profile.get()).clickMenuItem(app.resources.getIdentifier("more", "id", app.packageName))
            tapInLatestDialog("举报此人")
            val report = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(profile.get()).nextStartedActivity).setup()
            try {
                act(report.get())
            } finally {
                report.pause().stop().destroy()
            }
        } finally {
            profile.pause().stop().destroy()
        }
    }

    @Test
    fun anEmptyReportIsRefusedAndAFullOneReachesTheServer() {
        val reported = backend.addAccount("13422000302", "pass1234")
        val me = BackendSession.logIn(backend, "13422000301")
        fromProfile(reported) { screen ->
            screen.tapCompose("提交")
            assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast())
            assertTrue(backend.reportsAbout(reported.uid).isEmpty())

            // ViewModelProvider with the screen as owner returns the instance already in the
            // screen's store, so the values set here are the ones the submit button sends.
            val viewModel = ViewModelProvider(screen)[FeedbackViewModel::class.java]
            viewModel.selectReportType(0)
            viewModel.setContent("sends ads")
            val shot = File(screen.cacheDir, "shot.png")
            // A 4 by 4 px PNG written to the cache dir is enough to give the upload a real image
            // file.
            shot.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            viewModel.uploadImageAndDisplay(0, shot)
            // Submitting waits on the upload: slot 0 has an empty url until the upload answers.
            idleUntil { viewModel.getImages()[0].url.isNotEmpty() }
            screen.tapCompose("提交")
            idleUntil { backend.reportsAbout(reported.uid).isNotEmpty() }
        }
        val report = backend.reportsAbout(reported.uid).single()
        // The report is tied to the signed-in account, and its type holds the text of the chosen
        // entry rather than its index 0.
        assertEquals(me, report.reporter)
        assertEquals(ReportTypes.reportTypes[0].content, report.type)
        assertEquals("sends ads", report.content)
    }
}
