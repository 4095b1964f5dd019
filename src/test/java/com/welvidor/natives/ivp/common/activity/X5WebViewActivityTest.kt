package com.welvidor.natives.ivp.common.activity

import android.content.Intent
import com.tencent.smtt.sdk.WebView
import com.welvidor.natives.ivp.sdk.R
import app.common.AppContext
import app.common.ObjectBoxStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class X5WebViewActivityTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        // IvpApplication (the manifest's application) has opened the ObjectBox store.
    }

    @After
    fun tearDown() {
        ObjectBoxStore.get().close()
    }

    @Test
    fun loadsTheUrlItIsStartedWith() {
        val url = "http://127.0.0.1:1/h5/farm.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity::class.java)
            .putExtra("web_url", url)
            .putExtra("add_params", false)
        val activity = Robolectric.buildActivity(X5WebViewActivity::class.java, intent).setup().get()

        // Without an X5 core on the device the X5 view runs on the system web view it wraps.
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(webView.view as android.webkit.WebView).lastLoadedUrl)
    }
}
