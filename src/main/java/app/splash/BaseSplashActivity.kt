/*
 * Runs the splash screen's startup sequence. It first reads a launching deep link or extras, and
 * may hand off straight to a web page or target page. Otherwise it fetches the user status, walks
 * the user through privacy and permission dialogs, resolves a device ID, and branches on login.
 * Device ID resolution races an OAID request through OaidHelper against a two-second timer, and
 * the shared msaFinished flag and main-thread handler let only the first outcome continue.
 * checkVersion separately either shows an update dialog or calls proceedToMain, and subclasses
 * supply the three abstract steps.
 */
package app.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import app.common.AppConfig
import app.common.LogUtil
import app.common.Logger
import app.http.ApiObserver
import app.im.util.ActivityStackManager
import app.im.util.AppInfo
import app.im.util.AppStatus
import app.im.util.DeviceUtil
import app.im.util.OaidHelper
import app.login.OneClickLoginHelper
import app.network.NetworkClient
import app.pay.BaseRechargeActivity
import app.privacy.PermissionDialog
import app.privacy.PrivacyConfirmDialog
import app.privacy.PrivacyDialog
import app.startup.DeviceIdUtil
import app.update.UpdateDialog
import app.social.UserStore
import app.util.ApiParams
import app.ui.StatusBarUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.trello.rxlifecycle4.android.ActivityEvent
import org.greenrobot.eventbus.EventBus

import api.RoomApi

import com.welvidor.natives.ivp.IvpSplashActivity
import com.welvidor.natives.ivp.common.activity.IvpWebViewActivity
import com.welvidor.natives.ivp.common.http.ApiException
import com.welvidor.natives.ivp.push.ReportPushIdEvent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.net.SocketTimeoutException

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

import androidx.lifecycle.MutableLiveData

/**
 * 启动页
 */
abstract class BaseSplashActivity : BaseRechargeActivity() {

    /**
     * Holds is_update from checkVersion. A value of 1 makes the update dialog forced, and the
     * dialog listener continues to proceedToMain only for 0; any other value finishes the
     * activity.
     */
    var updateFlag = 0

    /**
     * Comes from the room_id query parameter of a launching link, and is cleared when an actUrl
     * extra launches the screen.
     */
    @JvmField
    protected var roomId: String? = null

    /**
     * Comes from the url query parameter or the actUrl extra, and is read by startWebActivity.
     */
    @JvmField
    protected var webUrl: String? = null

    @JvmField
    protected var webTitle: String? = null

    /**
     * Set once a device ID has been stored. The OAID callbacks and the timeout check it, so a late
     * answer after the fallback, or the timeout after success, does not reach checkLoginOnUi a
     * second time.
     */
    private var msaFinished = false
    private lateinit var permissionHelper: com.tbruyelle.rxpermissions3.RxPermissions
    /**
     * Tracks onPause/onResume so the privacy dialog is not shown while the screen is paused.
     */
    private var isPaused = false
    private val disposables = CompositeDisposable()
    /**
     * Holds whatever a successful OAID answer returns, even one then rejected as invalid, or a
     * newly created GUID. When a GUID stored earlier is reused it keeps its previous value, and
     * checkVersion sends it as is.
     */
    var oaid: String = ""
    /**
     * The main-looper handler that carries the OAID timeout; every
     * removeCallbacksAndMessages(null) drops that timeout.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds true while a privacy dialog request waits for the screen to resume.
     */
    private val privacyState = MutableLiveData<Boolean>()
    /**
     * Read once when the activity is constructed; when true, loadUserStatus does not go on to
     * routeAfterPrivacy.
     */
    private val channelFlag = AppInfo.isVendorSupported()

    val isChannelBuild: Boolean
        get() = channelFlag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // intent 启动
        if (handleIntentLaunch()) {
            // A launch handled by handleIntentLaunch returns here before permissionHelper is
            // assigned and before privacyState is observed.
            return
        }
        permissionHelper = com.tbruyelle.rxpermissions3.RxPermissions(this)
        observePrivacyState()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // A privacy request queued while paused is consumed here. The flag is reset first, so the
        // observer sees false and does not show a second dialog, and the dialog is then shown now
        // that the screen is resumed.
        if (privacyState.value == true) {
            privacyState.value = false
            showPrivacyDialogIfVisible()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping drops pending work, including the OAID timeout.
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initStatusBar() {
        unLightStatusBar()
        StatusBarUtils.setImmersive(this, true)
    }

    /**
     * Runs after privacy and permission are granted; DeviceUtil decides whether to try OAID at
     * all.
     */
    fun startLaunchFlow() {
        showLoading()
        if (!DeviceUtil.shouldSkipOaid()) {
            fetchOaid()
        } else {
            fallbackToGuid()
        }
    }

    fun fetchOaid() {
        if (DeviceUtil.isOaidUnsupported()) {
            fallbackToGuid()
            return
        }
        // Both callbacks return early once msaFinished is set, so whichever of success, failure or
        // the timeout arrives first decides the path.
        OaidHelper(object : OaidHelper.Callback {
            override fun onFail() {
                Logger.e("MSA fail")
                if (msaFinished) {
                    return
                }
                fallbackToGuid()
            }

            override fun onSuccess(aaid: String, oaid: String) {
                Logger.i("MSA success")
                if (msaFinished) {
                    return
                }
                this@BaseSplashActivity.oaid = oaid
                // An empty or invalid OAID is not stored, and the GUID path is taken instead.
                if (oaid.isNotEmpty() && !isInvalidOaidValue(oaid)) {
                    saveImeiAndProceed(oaid)
                } else {
                    fallbackToGuid()
                }
            }
        }).request(context.applicationContext)
        // fall back to a GUID when MSA does not answer in time
        handler.postDelayed({
            Logger.e("MSA timeout")
            // fallbackToGuid and saveImeiAndProceed both remove this runnable, so it normally runs
            // only when neither callback has arrived within 2000 ms.
            if (!msaFinished) {
                fallbackToGuid()
            }
        }, 2000L)
    }

    /**
     * Reuses a stored imei if there is one, otherwise creates a GUID and stores it. Either way it
     * marks the ID step finished, cancels the pending timeout, and moves on to the login check.
     */
    fun fallbackToGuid() {
        var imei = AppConfig.getInstance().getString("imei")
        LogUtil.i("imei: $imei")
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.createGuid()
            LogUtil.i("imei(guid): $imei")
            oaid = imei
            AppConfig.getInstance().put("imei", imei)
        }
        msaFinished = true
        handler.removeCallbacksAndMessages(null)
        checkLoginOnUi()
    }

    /**
     * Stores the OAID as imei, overwriting any earlier value, then finishes the ID step the same
     * way as fallbackToGuid.
     */
    fun saveImeiAndProceed(imei: String?) {
        AppConfig.getInstance().put("imei", imei)
        msaFinished = true
        handler.removeCallbacksAndMessages(null)
        checkLoginOnUi()
    }

    private fun isInvalidOaidValue(imei: String): Boolean {
        // Dashes are removed and case is ignored before comparing, so a dashed form of the fixed
        // string is rejected too.
        return imei.replace("-", "").equals("00000000000000000000000000000000", ignoreCase = true)
    }

    /**
     * Returns true only after it has started another screen and finished this one; false lets
     * onCreate continue normal startup. With a scheme, a pushId is posted and, if the app is
     * running, the target page opens. A url opens a web page, passing isLoginDestination as true
     * when the app is not running. Otherwise a running app opens the target page. Without a
     * scheme, an actUrl extra opens the web activity only when the app is running.
     */
    fun handleIntentLaunch(): Boolean {
        val scheme = intent.scheme
        if (scheme != null) {
            LogUtil.d(TAG, "scheme:$scheme")
            // A scheme without data falls through to normal startup.
            val uri = intent.data ?: return false
            LogUtil.d(TAG, "uri:$uri")
            roomId = uri.getQueryParameter("room_id")
            val url = uri.getQueryParameter("url")
            val pushId = uri.getQueryParameter("pushId")
            if (!TextUtils.isEmpty(pushId)) {
                val event = ReportPushIdEvent(pushId)
                // Posted sticky, so a subscriber registered later still receives it, even when
                // startup continues normally.
                EventBus.getDefault().postSticky(event)
                if (AppStatus.isRunning()) {
                    openTargetPage()
                    finish()
                    return true
                }
            }
            if (!TextUtils.isEmpty(url)) {
                webUrl = url
                webTitle = uri.getQueryParameter("title")
                val isLoginDestination = !AppStatus.isRunning()
                ActivityStackManager.openWebPage(context, webUrl, webTitle, isLoginDestination)
                finish()
                return true
            }
            if (AppStatus.isRunning()) {
                openTargetPage()
                finish()
                return true
            }
        } else {
            val bundle = intent.extras
            if (bundle != null && bundle.containsKey("actUrl")) {
                roomId = null
                webUrl = bundle.getString("actUrl")
                webTitle = bundle.getString("web_title")
                if (AppStatus.isRunning()) {
                    startWebActivity()
                    finish()
                    return true
                }
            }
        }

        return false
    }

    /**
     * Reached from the OAID callbacks and the timeout, so the branch is posted to the UI thread. A
     * positive uid counts as logged in and skips the phone-number prefetch.
     */
    fun checkLoginOnUi() {
        runOnUiThread {
            if (user.uid > 0) {
                init()
            } else {
                prefetchPhoneNumber()
            }
        }
    }

    fun prefetchPhoneNumber() {
        if (OneClickLoginHelper.isPrefetchEnabled()) {
            OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                LogUtil.d("shanyan", "预取号code=" + code + "result=" + result)
                // Only code 1022 marks the prefetch as successful, but init runs for every result
                // code.
                val onePass = code == 1022
                OneClickLoginHelper.setPrefetchSuccess(onePass)
                init()
            }
        } else {
            init()
        }
    }

    /**
     * Agreeing stores agree_permission, so routeAfterPrivacy goes straight to startLaunchFlow on
     * later launches.
     */
    private fun showPermissionDialog() {
        val dialog = PermissionDialog.newInstance()
        dialog.setOnAgreeListener {
            AppConfig.getInstance().put("agree_permission", true)
            startLaunchFlow()
        }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * This second dialog is shown after the first privacy dialog is declined. Declining again
     * finishes the activity, while agreeing continues to the permission dialog without calling
     * onAfterPrivacyAccepted.
     */
    private fun showPrivacyDialog() {
        val privacyFragment = PrivacyConfirmDialog()
        privacyFragment.setListener(object : PrivacyConfirmDialog.Listener {
            override fun onAgree() {
                AppConfig.getInstance().put("show_privacy", true)
                showPermissionDialog()
            }

            override fun onDisagree() {
                finish()
            }
        })
        privacyFragment.show(
            supportFragmentManager, null
        )
    }

    /**
     * While paused, the request is stored in privacyState and replayed in onResume instead of
     * showing a dialog now.
     */
    fun showPrivacyDialogIfVisible() {
        if (isPaused) {
            Logger.i("onPause, delay show privacy fragment")
            privacyState.setValue(true)
        } else {
            val dialog = PrivacyDialog()
            dialog.setListener(object : PrivacyDialog.Listener {
                override fun onAgree() {
                    AppConfig.getInstance().put("show_privacy", true)
                    showPermissionDialog()
                    onAfterPrivacyAccepted()
                }

                override fun onDisagree() {
                    showPrivacyDialog()
                }
            })
            dialog.show(supportFragmentManager, null)
        }
    }

    private fun observePrivacyState() {
        // LiveData delivers only while this activity is started. The isPaused check keeps a value
        // set during pause from showing the dialog before onResume handles it.
        privacyState.observe(this) {
            if (it && !isPaused) {
                showPrivacyDialogIfVisible()
            }
        }
    }

    open fun onAfterPrivacyAccepted() {
        // subclass maybe override
    }

    /**
     * Asks the server for this uid's status, with the request bound to DESTROY. A socket timeout
     * finishes the activity. Any other error, or a response, moves on to routeAfterPrivacy unless
     * this is a channel build.
     */
    fun loadUserStatus() {
        NetworkClient.getInstance().schedule(
            RoomApi.sendRequestForObject(
                ApiParams.getUidParams(user.uid),
                1091
            ).compose(bindUntilEvent(ActivityEvent.DESTROY))
        ).subscribe(object : ApiObserver<JSONObject>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                if (e is SocketTimeoutException) {
                    finish()
                } else if (!isChannelBuild) {
                    routeAfterPrivacy()
                }
            }

            override fun onNext(json: JSONObject) {
                parseUserStatus(json.toString())
                if (!isChannelBuild) {
                    routeAfterPrivacy()
                }
            }
        })
    }

    /**
     * Only a code of "200" updates the privacy status, and a missing privacyStatus counts as 1. So
     * {"code":"200"} sets true and {"code":"200","privacyStatus":0} sets false. A missing code or
     * bad JSON is logged and leaves the status untouched.
     */
    private fun parseUserStatus(response: String) {
        try {
            val json = JSONObject(response)
            if (TextUtils.equals(json.getString("code"), "200")) {
                OneClickLoginHelper.setPrivacyStatus(
                    1 == json.optInt("privacyStatus", 1)
                )
            }
        } catch (e: JSONException) {
            LogUtil.d(TAG, "[notifyUserActivity] json exception!")
            e.printStackTrace()
        }
    }

    /**
     * Picks the first unmet step in order: privacy dialog, then permission dialog, then
     * startLaunchFlow.
     */
    fun routeAfterPrivacy() {
        if (!AppConfig.getInstance().getBoolean("show_privacy")) {
            showPrivacyDialogIfVisible()
        } else if (!AppConfig.getInstance().getBoolean("agree_permission")) {
            showPermissionDialog()
        } else {
            startLaunchFlow()
        }
    }

    /**
     * Sends the uid, SDK version and hashed device IDs, plus whatever oaid holds at call time.
     */
    fun checkVersion() {
        val params = ApiParams.getVersionParams(user.uid, AppInfo.getSdkVersion())
        params.put("androidId", DeviceIdUtil.getAndroidIdMd5(context))
        params.put("oaid", oaid)
        params.put(
            "mac",
            DeviceIdUtil.getDeviceIdMd5(context)
        )
        NetworkClient.getInstance()
            .schedule(RoomApi.sendRequestForObject(params, 1009)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))).subscribe(object :
                ApiObserver<JSONObject>() {
                // An ApiException goes to onResultError, which still continues to main; any other
                // failure finishes the activity.
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        onResultError(e)
                    } else {
                        super.onError(e)
                        finish()
                    }
                }

                override fun onNext(json: JSONObject) {
                    try {
                        // Only the message "success" shows the update dialog, and any other
                        // message continues to proceedToMain. A missing field raises JSONException
                        // and finishes the activity. For example, is_update of 1 shows a forced
                        // dialog.
                        if ("success" == json.getString("message")) {
                            val showVersion = json.getString("show_version")
                            val versionMessage = json.getString("version_message")
                            val filePath = json.getString("file_path")
                            updateFlag = json.getInt("is_update")
                            showUpdateDialog(showVersion, versionMessage, filePath)
                            return
                        }
                    } catch (e: JSONException) {
                        finish()
                        e.printStackTrace()
                        return
                    }
                    proceedToMain()
                }

                override fun onResultError(ex: ApiException) {
                    proceedToMain()
                }
            })
    }

    abstract fun proceedToMain()
    abstract fun openTargetPage()
    abstract fun init()

    private fun showUpdateDialog(
        showVersion: String,
        versionMessage: String,
        filePath: String
    ) {
        // The last argument is true only when updateFlag is 1. The dialog cannot be cancelled, so
        // its listener decides what happens next.
        val dialog = UpdateDialog.create(
            showVersion, versionMessage, filePath, updateFlag == 1
        )
        dialog.setCancelable(false)
        dialog.setListener {
            if (updateFlag == 0) {
                proceedToMain()
            } else {
                finish()
            }
        }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Uses the same actUrl and web_title keys that handleIntentLaunch reads.
     */
    fun startWebActivity() {
        LogUtil.d(TAG, "==> startWeb: $webUrl")
        val intent = Intent(this@BaseSplashActivity, IvpWebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("actUrl", webUrl)
        bundle.putString("web_title", webTitle)
        intent.putExtras(bundle)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    companion object {
        private const val TAG = "BaseSplashActivity"

        /**
         * Either retargets the given intent to IvpSplashActivity, keeping its existing data, or
         * builds a new one, then adds the actUrl and web_title extras. If the reused intent has a
         * scheme, handleIntentLaunch takes the scheme branch and does not read these extras.
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
         */
        @JvmStatic
        fun start(context: Context, actUrl: String?, webTitle: String?, data: Intent?) {
            if (data != null) {
                data.setClass(context, IvpSplashActivity::class.java)
                val bd = Bundle()
                bd.putString("actUrl", actUrl)
                bd.putString("web_title", webTitle)
                data.putExtras(bd)
                data.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(data)
            } else {
                val new = Intent()
                new.setClass(context, IvpSplashActivity::class.java)
                val bd = Bundle()
                bd.putString("actUrl", actUrl)
                bd.putString("web_title", webTitle)
                new.putExtras(bd)
                new.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(new)
            }
        }
    }
}
