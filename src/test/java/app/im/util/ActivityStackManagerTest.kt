/*
 * Checks how ActivityStackManager.openWebPage handles a page that needs login: it opens the login
 * screen and keeps the page in pendingWebUrl, and onLogin then opens only that page. The second
 * test shows that reset drops the waiting page, so a later onLogin opens nothing. tearDown calls
 * reset because the manager's state outlives each test.
 */
package app.im.util

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.common.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivityStackManagerTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
    }

    @After
    fun tearDown() = ActivityStackManager.reset()

    @Test
    fun loginDestinationWaitsForLoginThenOpens() {
        ActivityStackManager.openWebPage(app, "http://127.0.0.1/page", "Page", true)

        // nextStartedActivity removes the oldest recorded start intent, so each call uses up one
        // intent and a later null means none are left.
        val login = shadowOf(app).nextStartedActivity
        assertEquals("com.welvidor.ivp.login.login.LoginActivity", login.component!!.className)
        assertEquals("http://127.0.0.1/page", ActivityStackManager.pendingWebUrl)

        ActivityStackManager.onLogin()

        val web = shadowOf(app).nextStartedActivity
        assertEquals("http://127.0.0.1/page", web.getStringExtra("web_url"))
        assertEquals("Page", web.getStringExtra("web_title"))
        assertNull(ActivityStackManager.pendingWebUrl)
        // Only the page: the login screen is not opened again.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun resetDropsTheWaitingPageAndOpensLogin() {
        ActivityStackManager.openWebPage(app, "http://127.0.0.1/page", null, true)
        shadowOf(app).nextStartedActivity

        // reset also starts the login screen, as the next intent shows.
        ActivityStackManager.reset()
        val login = shadowOf(app).nextStartedActivity
        assertEquals("com.welvidor.ivp.login.login.LoginActivity", login.component!!.className)
        ActivityStackManager.onLogin()

        // With the page dropped, onLogin has nothing to open.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
