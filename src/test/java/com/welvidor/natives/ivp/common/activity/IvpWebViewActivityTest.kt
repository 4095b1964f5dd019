package com.welvidor.natives.ivp.common.activity

import android.content.Intent
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IvpWebViewActivityTest {

    private fun open(extras: Intent.() -> Unit): IvpWebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), IvpWebViewActivity::class.java)
        intent.extras()
        return Robolectric.buildActivity(IvpWebViewActivity::class.java, intent).setup().get()
    }

    private fun IvpWebViewActivity.webView(): WebView =
        findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    @Test
    fun opensTheGivenUrlWithItsTitle() {
        val activity = open {
            putExtra("actUrl", "http://127.0.0.1:1/h5/help.html")
            putExtra("web_title", "帮助")
            putExtra("add_params", false)
        }
        assertEquals("http://127.0.0.1:1/h5/help.html", shadowOf(activity.webView()).lastLoadedUrl)
        assertEquals("帮助", activity.title.toString())
    }

    @Test
    fun finishesWithoutUrl() {
        val activity = open { putExtra("web_title", "帮助") }
        assertTrue(activity.isFinishing)
    }
}
