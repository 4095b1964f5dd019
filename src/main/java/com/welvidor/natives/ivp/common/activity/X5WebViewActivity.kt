/*
 * Shows a web page in a Tencent X5 WebView inside a recharge-capable activity and lets the page's
 * script call back into native screens. initIntent reads the launch extras that set the URL, room,
 * recharge type and behaviour flags. initView then configures the view, installs the dialog,
 * progress and download handlers, and loads the URL built from those extras. The script-facing
 * inner class routes page calls to login, recharge, payment, sharing and navigation. Several of
 * its methods clear needRefresh so onResume does not reload the page when the user comes back from
 * the screen they opened.
 */
package com.welvidor.natives.ivp.common.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import app.util.ChatInitializer
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.natives.ivp.common.pay.CashierDestActivity
import com.welvidor.natives.ivp.common.pay.RechargePayActivity
import com.welvidor.natives.ivp.sdk.R
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.tauth.Tencent
import app.common.ActivityStack
import app.common.FastClickGuard
import app.common.LogUtil
import app.common.Logger
import app.common.ToastUtils
import app.databinding.WebViewActivityBinding
import app.dialog.CustomAlertDialog
import app.dialog.PosterDialogFragment
import app.im.util.FileDownloadHelper
import app.im.util.RechargeNavigator
import helper.openShareWithdraw
import helper.saveImage
import helper.shareInvite
import helper.shareMiniProgram
import helper.shareToQQ
import helper.shareToQzone
import helper.shareToWechat
import helper.shareToWechatTimeline
import com.gyf.immersionbar.BarHide
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.hilt.pay.PayChannel
import app.hilt.pay.RechargeKind
import app.chat.AudioRingState
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.social.UserStore

/**
 * Registered under this path so ARouter can open the activity by that string.
 */
@Route(path = "/sdk/activity/x5webview")
open class X5WebViewActivity : RechargePayActivity() {

    /**
     * Time of the last ACTION_UP that dispatchTouchEvent saw, kept to drop rapid repeat taps.
     */
    private var preTouchTime: Long = 0

    companion object {
        /**
         * Intent extra key; when true, beforeOnCreate switches to landscape and hides the system
         * bars.
         */
        const val KEY_FULL_SCREEN = "full_screen"
    }

    private lateinit var binding: WebViewActivityBinding

    private var mUrl: String? = null
    private var mRoomId: String? = null
    /**
     * Amount from the last RechargeEvent; a value above zero while the recharge-success URL is
     * shown sets firstRechargeSuccess.
     */
    private var mMoney = 0
    private var mExtraParams: String? = null
    /**
     * Recharge type passed on to RechargeNavigator and requestPay; the value 1 is turned into 0
     * before either use.
     */
    private var mType = 0
    private var fromHome = false
    private var rechargeWeekCardSuccess = false
    private var screenOn = false
    private var firstRechargeSuccess = false
    private var mLastHostAvatar: String? = null
    /**
     * When true, each onResume after the first reloads mUrl; script calls that open another screen
     * set it false so returning does not reload.
     */
    private var needRefresh = true
    /**
     * Starts at -1 so the first progress report is always larger and moves the bar.
     */
    private var mLastProgress = -1
    /**
     * Cleared at the end of the first onResume, so the reload there skips the initial load already
     * done by initView.
     */
    private var loadFirstTime = true
    private var addParams = true
    private var shareWithdraw = false
    private var hasDownload = false
    private val rxPermissionDisposable = CompositeDisposable()

    override fun beforeOnCreate() {
        super.beforeOnCreate()
        if (intent.getBooleanExtra(KEY_FULL_SCREEN, false)) {
            setLandscape()
            unLightStatusBar()
            supportActionBar?.hide()
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        }
    }

    /**
     * Swallows an ACTION_UP that comes within 500 ms of the previous one, while down and move
     * events always pass. The time is updated even for a dropped up. For example, ups at 1000,
     * 1300 and 1900 ms pass, drop and pass, because 1900 is 600 ms after 1300.
     */
    override fun dispatchTouchEvent(ev: MotionEvent) = when (ev.action) {
        MotionEvent.ACTION_UP -> {
            val nowTime = System.currentTimeMillis()
            if (nowTime - preTouchTime <= 500) {
                preTouchTime = nowTime
                true
            } else {
                preTouchTime = nowTime
                super.dispatchTouchEvent(ev)
            }
        }
        else -> super.dispatchTouchEvent(ev)
    }

    override fun initIntent() {
        super.initIntent()
        // Keys web_url and similar are read here once; every later method works from these fields.
        mUrl = intent.getStringExtra("web_url")
        mRoomId = intent.getStringExtra("roomId")
        mExtraParams = intent.getStringExtra("extra")
        mType = intent.getIntExtra("type", 0)
        // A missing roomId becomes an empty string, so URL building and the recharge calls below
        // get a non-null room.
        if (mRoomId == null) {
            mRoomId = ""
        }
        fromHome = intent.getBooleanExtra("from_home", false)
        screenOn = intent.getBooleanExtra("screen_on", false)
        mLastHostAvatar = intent.getStringExtra("last_host_avatar")
        needRefresh = intent.getBooleanExtra("refresh_webview", true)
        addParams = intent.getBooleanExtra("add_params", true)
        shareWithdraw = intent.getBooleanExtra("share_withdraw", false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        super.initView()
        if (screenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        binding.webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        binding.webView.setBackgroundColor(resources.getColor(R.color.imi_content_background))
        // Exposes JavaScriptObject to the page as the global object named android; only its
        // @JavascriptInterface methods can be called from script.
        binding.webView.addJavascriptInterface(JavaScriptObject(), "android")
        val webSettings: WebSettings = binding.webView.getSettings()
        //启用支持javascript
        webSettings.javaScriptEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        //设置加载进来的页面自适应手机屏幕
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        //自适应屏幕
        webSettings.loadWithOverviewMode = true
        // App cache lives in a private app directory and is capped at 1024*1024*8 = 8,388,608
        // bytes.
        val appCachePath = getDir("cache", MODE_PRIVATE).path
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        webSettings.setAppCachePath(appCachePath)
        webSettings.allowFileAccess = true //Enable File System Access
        // LOAD_NO_CACHE makes every load, including the onResume reload, fetch from the network
        // rather than from the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        val databasePath = getDir("database", MODE_PRIVATE).path
        webSettings.databaseEnabled = true
        webSettings.setDatabasePath(databasePath)
        // Only the first download this activity sees goes to FileDownloadHelper; later ones are
        // only logged, since nothing shown resets hasDownload.
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            LogUtil.info(
                url + "," + userAgent + ","
                    + contentDisposition + "," + mimetype + "," + contentLength
            )
            if (!hasDownload) {
                FileDownloadHelper.download(mContext, url)
                ToastUtils.showShort("正在下载...")
                hasDownload = true
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            // Returning false keeps every navigated URL loading inside this WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {

            // Supplies an empty frame filling its parent (-1 is MATCH_PARENT) as the view shown
            // while a video loads.
            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(mContext)
                frameLayout.layoutParams = FrameLayout.LayoutParams(-1, -1)
                return frameLayout
            }

            // Shows the page's alert as a non-cancelable native dialog but confirms the result at
            // once, so the script continues without waiting for the OK tap. Returning true tells
            // the WebView the alert is handled.
            override fun onJsAlert(view: com.tencent.smtt.sdk.WebView, url: String, message: String, result: JsResult): Boolean {
                val alertBuilder =
                    CustomAlertDialog.Builder(
                        mContext
                    )
                alertBuilder.setTitle(R.string.imi_const_tip_tip).setMessage(message)
                    .setPositiveButton(R.string.imi_common_button_ok, null)
                val alertDialog: Dialog = alertBuilder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
                result.confirm()
                return true
            }

            // The script waits until OK confirms or Cancel cancels; the cancel listener also
            // answers with cancel if the dialog is dismissed some other way.
            override fun onJsConfirm(view: com.tencent.smtt.sdk.WebView, url: String, message: String, result: JsResult): Boolean {
                val alertBuilder =
                    CustomAlertDialog.Builder(
                        mContext
                    )
                alertBuilder.setTitle(R.string.imi_const_tip_tip).setMessage(message)
                    .setPositiveButton(
                        R.string.imi_common_button_ok
                    ) { dialog, which -> result.confirm() }.setNegativeButton(
                        R.string.imi_common_button_cancel
                    ) { dialog, which -> result.cancel() }
                val alertDialog: Dialog = alertBuilder.create()
                alertDialog.setCancelable(false)
                alertDialog.setOnCancelListener { result.cancel() }
                alertDialog.show()
                return true
            }

            // At 100 the bar is hidden; any lower value shows it again. The bar only moves forward
            // within a run: reports 30, 20 and 60 set 30, skip 20 and set 60, because
            // mLastProgress follows every value below 100.
            override fun onProgressChanged(view: com.tencent.smtt.sdk.WebView, newProgress: Int) {
                LogUtil.debug("newProgress = $newProgress")
                if (newProgress == 100) {
                    binding.progressBar.visibility = View.INVISIBLE
                } else {
                    if (binding.progressBar.visibility == View.INVISIBLE) {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    if (newProgress > mLastProgress) {
                        Logger.info("set progress: $newProgress")
                        binding.progressBar.progress = newProgress
                    }
                    mLastProgress = newProgress
                }
            }

            // Uses the page title as the activity title.
            override fun onReceivedTitle(view: com.tencent.smtt.sdk.WebView, title: String) {
                super.onReceivedTitle(view, title)
                LogUtil.debug("TAG", "TITLE=$title")
                setTitle(title)
            }
        }
        // With no URL, finish() is called when ActivityStack records this class; finish() only
        // schedules closing, so the URL building and load below still run.
        if (mUrl == null) {
            if (ActivityStack.getInstance().contains(X5WebViewActivity::class.java.name)) {
                //如果有这个Activity的记录则找到这个Activity并finish掉
                finish()
            }
        }
        // Appends the room id and the other ChatInitializer parameters unless add_params was
        // false. The extra string is then added verbatim, so it must already carry its own
        // separators.
        if (addParams) {
            mUrl = ChatInitializer.appendParams(mUrl, mRoomId)
        }
        if (!TextUtils.isEmpty(mExtraParams)) {
            mUrl += mExtraParams
        }
        Logger.info("==> x5 url: $mUrl")
        binding.webView.loadUrl(mUrl)
    }

    /**
     * The share-withdraw item exists only when the share_withdraw extra was true;
     * onOptionsItemSelected handles its tap.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (shareWithdraw) {
            menuInflater.inflate(R.menu.share_withdraw, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debug("destroy webView")
        // Detaches the WebView from its parent before stopping it, disabling JavaScript and
        // calling destroy(), which must come last.
        val parent = binding.webView.parent
        if (parent != null) {
            val vg = parent as ViewGroup
            vg.removeView(binding.webView)
        }
        binding.webView.stopLoading()
        binding.webView.settings.javaScriptEnabled = false
        binding.webView.clearHistory()
        binding.webView.clearView()
        binding.webView.removeAllViews()
        binding.webView.destroy()
        rxPermissionDisposable.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.share_withdraw -> {
            openShareWithdraw(mContext)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Forwards the pause to the WebView; onResume forwards the matching resume.
     */
    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    /**
     * Received on the main thread because useEventBus returns true. firstRechargeSuccess needs
     * both an exact match of mUrl with rechargeSuccessUrl() and a positive amount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccessEvent(event: RechargeEvent) {
        mMoney = event.money
        if (event.type == RechargeKind.WEEK_CARD.code) {
            rechargeWeekCardSuccess = true
        }
        LogUtil.debug("onRechargeSuccessEvent: " + mMoney + ", " + mUrl)
        if (mUrl == ChatInitializer.rechargeSuccessUrl() && mMoney > 0) {
            firstRechargeSuccess = true
        }
    }

    /**
     * Reloads mUrl on every resume after the first unless a script call cleared needRefresh. On
     * the first resume initView has just loaded the page, so loadFirstTime prevents a second load.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh && !loadFirstTime) {
            binding.webView.loadUrl(mUrl)
        }
        loadFirstTime = false
        Logger.info("WebView onResume")
        binding.webView.onResume()
    }

    override fun useEventBus() = true

    /**
     * Creates the binding that initView, onDestroy and every other member use, so this must run
     * before them.
     */
    override fun setContentViewByBinding() {
        binding = WebViewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    inner class JavaScriptObject {

        @JavascriptInterface
        fun onLogin() {
            doLogin()
        }

        /**
         * Closes this page unless its URL contains newfarm, then opens recharge. The type is 7
         * when the page was opened from home; otherwise it is mType, with 1 stored back as 0
         * first.
         */
        @JavascriptInterface
        fun onRecharge() {
            if (!mUrl!!.contains("newfarm")) {
                finish()
            }
            if (fromHome) {
                RechargeNavigator.openRecharge(mRoomId, 7)
            } else {
                if (mType == 1) {
                    mType = 0
                }
                RechargeNavigator.openRecharge(mRoomId, mType)
            }
        }

        @JavascriptInterface
        fun onEnterUserInfo(userId: Int) {
            com.welvidor.natives.ivp.profile.SocialProfileActivity.start(mContext, userId)
        }

        @JavascriptInterface
        fun onMember() {
            ARouter.getInstance().build("/app/activity/member").navigation()
        }

        /**
         * Adds userId and emceeId as a query string to the link. A data: image is saved instead of
         * shared, and needRefresh is cleared. Types 1 to 4 pick WeChat chat, WeChat timeline, QQ
         * and Qzone; any other type does nothing.
         */
        @JavascriptInterface
        fun webViewShare(title: String, desc: String, link: String, imgUrl: String, type: Int, userId: String, emceeId: String) {
            var link = link
            LogUtil.info("title: $title,desc: $desc ,link:$link,imgUrl:$imgUrl ,type:$type,userId:$userId,emceeId:$emceeId")
            link = "$link?userId=$userId&emceeId=$emceeId"
            if (imgUrl.contains("data:")) {
                needRefresh = false
                saveImage(mContext, imgUrl)
                return
            }
            when (type) {
                1 -> shareToWechat(mContext, link, title, desc, imgUrl)
                2 -> shareToWechatTimeline(mContext, link, title, desc, imgUrl)
                3 -> {
                    Tencent.setIsPermissionGranted(true)
                    shareToQQ(mContext, link, title, desc, imgUrl)
                }
                4 -> {
                    Tencent.setIsPermissionGranted(true)
                    shareToQzone(mContext, link, title, desc, imgUrl)
                }
            }
        }

        @JavascriptInterface
        fun webViewShareMini(title: String, desc: String, link: String, imgUrl: String, type: Int, userId: String, emceeId: String, path: String) {
            LogUtil.info("title: $title,desc: $desc ,link:$link,imgUrl:$imgUrl ,type:$type,userId:$userId,emceeId:$emceeId, path: $path")
            needRefresh = false
            if (type == 0) {
                shareMiniProgram(this@X5WebViewActivity, desc, link, imgUrl, path)
            }
        }

        @JavascriptInterface
        fun onShareInvite() {
            shareInvite(this@X5WebViewActivity)
        }

        /**
         * Resets AudioRingState to 0 and closes the page.
         */
        @JavascriptInterface
        fun onCompleteAuth() {
            LogUtil.debug("onCompleteAuth!!!!!!!!!")
            AudioRingState.setState(0)
            finish()
        }

        /**
         * Picks a pair whose second and first parts become requestPay's third and fourth
         * arguments. -1 gives (1, mType with 1 mapped to 0), -2 gives (1, 5), and any positive n
         * gives (n, 2). 0 and other negatives give (1, 0), so taskType 3 passes 2 then 3.
         * payChannel 0 selects ZFB and anything else WX. totalFee is parsed with toInt(), so it
         * must be an integer string.
         */
        @JavascriptInterface
        fun onRechargeFee(taskType: Int, totalFee: String, payChannel: Int, userId: String, roomId: String?) {
            LogUtil.info("taskType: $taskType, totalFee: $totalFee, payChannel: $payChannel, userId: $userId, roomId: $roomId")
            val rid = roomId ?: ""
            val time = when (taskType) {
                -1 -> 1 to if (mType == 1) 0 else mType
                -2 -> 1 to 5
                in 1..Int.MAX_VALUE -> taskType to 2
                else -> 1 to 0
            }
            needRefresh = false
            rechargeViewModel.requestPay(if (payChannel == 0) PayChannel.ZFB.code else PayChannel.WX.code, totalFee.toInt(),
                time.second, time.first, rid, "", "", 1000)
        }

        @JavascriptInterface
        fun onYYGameExit() {
            Logger.info("onYYGameExit")
            finish()
        }

        /**
         * Without a bound mobile number, shows a dialog offering the bind screen. Otherwise opens
         * WithdrawActivity with hasOne and price as extras.
         */
        @JavascriptInterface
        fun onShareWithdraw(hasOne: Int, price: Double) {
            if (UserStore.getMobileNo().isEmpty()) {
                CustomAlertDialog.Builder(mContext)
                    .setMessage("请先完成手机号绑定，才可提现！")
                    .setPositiveButton("绑定手机号") { _, _ ->
                        ARouter.getInstance().build("/app/activity/bind_mobile").navigation()
                    }
                    .setNegativeButton(R.string.imi_common_button_cancel, null)
                    .create().show()
            } else {
                startActivity(Intent(mContext, WithdrawActivity::class.java).apply {
                    putExtra("hasOne", hasOne)
                    putExtra("price", price)
                })
            }
        }

        @JavascriptInterface
        fun butterflyRecharge(rmb: Int, productName: String?, gameType: Int, orderId: String?) {
            LogUtil.info(String.format(Locale.getDefault(), "rmb: %d, productName: %s, gameType: %d, orderId: %s", rmb, productName, gameType, orderId))
            if (FastClickGuard.isFastDoubleClick()) {
                return
            }
            needRefresh = false
            CashierDestActivity.start(mContext, rmb, mRoomId!!, 1, productName!!, gameType, orderId!!)
        }

        @JavascriptInterface
        fun shareEarnCash(imgUrl: String) {
            Logger.debug("share img url: $imgUrl")
            PosterDialogFragment.newInstance(imgUrl).show(supportFragmentManager, null)
        }
    }
}
