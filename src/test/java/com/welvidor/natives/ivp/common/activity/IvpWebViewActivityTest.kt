/*
 * Opens the web page by its ARouter route, takes the intent the router started from the
 * application's shadow, and builds the activity from it. The X5 WebView wraps a system WebView,
 * whose shadow records the loaded url and the JavaScript interface added under "android". Calling
 * that interface's methods directly acts as page scripts would, and each resulting start is
 * checked for its target screen.
 */
package com.welvidor.natives.ivp.common.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.smtt.sdk.WebView
import com.welvidor.natives.ivp.mainpage.mine.BackendSession
import com.welvidor.natives.ivp.member.MemberActivity
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import com.welvidor.natives.ivp.sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The web page of the route /sdk/activity/webview (as the login screen's protocol links open it):
 * the X5 page loads the "actUrl" page with the JS bridge, whose calls open a user's profile and
 * the member page.
 */
@RunWith(RobolectricTestRunner::class)
class IvpWebViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendSession.open()
    }

    @After
    fun tearDown() = BackendSession.close()

    @Test
    fun theRoutesPageLoadsWithTheBridgeThatOpensAProfileAndTheMemberPage() {
        val url = "http://127.0.0.1:1/h5/help.html"
        // The route is opened without an activity, so its intent is read from the application's
        // shadow.
        ARouter.getInstance().build("/sdk/activity/webview").withBoolean("add_params", false).withString("actUrl", url).navigation()
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(IvpWebViewActivity::class.java, intent).setup()
        try {
            val webView = page.get().findViewById<WebView>(R.id.webView).view as android.webkit.WebView
            assertEquals(url, shadowOf(webView).lastLoadedUrl)
            // The bridge is registered under the name "android" and is cast to X5WebViewActivity's
            // JavaScriptObject.
            val bridge = shadowOf(webView).getJavascriptInterface("android") as X5WebViewActivity.JavaScriptObject

            bridge.onEnterUserInfo(100123)
            // Checks the starts recorded on the activity first and then those on the application,
            // whichever one the bridge started from.
            val profile = shadowOf(page.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            assertEquals(SocialProfileActivity::class.java.name, profile.component!!.className)
            assertEquals(100123, profile.getIntExtra("userId", 0))

            bridge.onMember()
            val member = shadowOf(page.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            assertEquals(MemberActivity::class.java.name, member.component!!.className)
        } finally {
            // Pause, stop and destroy run in finally, so the page is torn down even when an
            // assertion fails.
            page.pause().stop().destroy()
        }
    }
}
