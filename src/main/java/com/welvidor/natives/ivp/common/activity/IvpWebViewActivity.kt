package com.welvidor.natives.ivp.common.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.common.Logger
import app.util.ChatInitializer
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The in-app web page: shows the page at the "actUrl" extra in a web view, titled by "web_title".
 * "add_params" (default true) adds the app's page parameters to the URL, as the X5 page does;
 * "refresh_webview" (default true) reloads the page each time the screen comes back.
 */
@Route(path = "/sdk/activity/webview")
class IvpWebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    private var url: String? = null

    private var refresh = true

    private var loadFirstTime = true

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        val title = intent.getStringExtra("web_title")
        if (!title.isNullOrEmpty()) {
            setTitle(title)
        }
        url = intent.getStringExtra("actUrl")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        refresh = intent.getBooleanExtra("refresh_webview", true)
        if (intent.getBooleanExtra("add_params", true)) {
            url = ChatInitializer.appendParams(url, "")
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open inside this page rather than in an outside browser.
        webView.webViewClient = WebViewClient()
        Logger.info("==> web url: $url")
        webView.loadUrl(url!!)
    }

    override fun onResume() {
        super.onResume()
        if (refresh && !loadFirstTime && url != null) {
            webView.loadUrl(url!!)
        }
        loadFirstTime = false
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (::webView.isInitialized) {
            webView.destroy()
        }
        super.onDestroy()
    }
}
