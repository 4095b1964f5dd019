package com.welvidor.natives.ivp.common.activity

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The in-app web page of the route "/sdk/activity/webview" (the splash's deep link, push and
 * protocol pages, customer service): the X5 page with its JS bridge, started with the page at the
 * "actUrl" extra and titled by "web_title"; "add_params" and "refresh_webview" as the X5 page
 * reads them.
 */
@Route(path = "/sdk/activity/webview")
class IvpWebViewActivity : X5WebViewActivity() {

    override fun initIntent() {
        intent.putExtra("web_url", intent.getStringExtra("actUrl"))
        super.initIntent()
        intent.getStringExtra("web_title")?.let { title = it }
    }
}
