package app.pay

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.welvidor.ivp.core.data.User
import app.social.UserStore
import app.chat.AppConfig
import app.common.ActivityStack
import app.common.Logger
import app.common.OppoAudioPermission
import app.common.ToastUtils
import app.hilt.pay.RechargeViewModel
import app.im.util.FileDownloadHelper
import app.ui.StatusBarUtils
import com.alipay.sdk.app.PayTask
import com.welvidor.ivp.core.R
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Base activity for screens that start WeChat or Alipay recharges. Subclasses shape it through the
 * open hooks that onCreate calls, and must call setupRechargeFunctions before any payment event is
 * handled.
 */
open abstract class BaseRechargeActivity : BaseActivity() {

    /**
     * Set only in setupRechargeFunctions and detached in onDestroy; while it is null, sendReq is
     * skipped and counts as a failed send.
     */
    private var wxApi: IWXAPI? = null

    /**
     * Bound to this activity; its blocking pay call is run on the IO dispatcher in
     * setupRechargeFunctions.
     */
    internal var aliPayTask: PayTask? = null

    /**
     * Each permission request stores its subscription in its own field so onDestroy can dispose
     * whichever ones were created.
     */
    private var recordPermissionDisposable: Disposable? = null

    private var cameraPermissionDisposable: Disposable? = null

    private var storagePermissionDisposable: Disposable? = null

    private var permissionDisposable: Disposable? = null

    /**
     * 微信支付请求是否已成功发出，为 true 时需要主动确认支付结果。
     */
    var needCheckWxPayResult = false

    /**
     * Null until setupRechargeFunctions runs; obtained through ViewModelProvider(this), so it is
     * scoped to this activity and outlives configuration changes.
     */
    var rechargeViewModel: RechargeViewModel? = null

    fun showToast(resId: Int) {
        showToast(getString(resId))
    }

    /** The signed-in user, as UserStore keeps it. */
    @get:JvmName("getLoginUser")
    val user: User
        get() = UserStore.getUser()

    /**
     * Read once in onCreate after initStatusBar, so unLightStatusBar only takes effect if called
     * from beforeOnCreate or initStatusBar.
     */
    private var statusBarLightMode = true

    /**
     * The context can be used to access application-specific resources and classes, as well
     * as to perform other operations.
     */
    lateinit var context: Context

    open fun unLightStatusBar() {
        statusBarLightMode = false
    }

    /**
     * Initial activity before super.onCreate(). Empty implementation.
     */
    open fun beforeOnCreate() {}

    /**
     * Initial status bar.
     */
    open fun initStatusBar() {}

    /**
     * 返回 Activity 的样式布局 的 ID
     */
    open fun getLayoutId(): Int = 0

    /**
     * 支付宝支付成功后的回调
     */
    open fun onZfbRechargeSuccess() {}

    /**
     * 默认不使用 EventBus，需要使用时重写此方法
     */
    open fun useEventBus(): Boolean {
        return false
    }

    open fun setContentViewByDataBinding() {

    }

    /**
     * Order matters: beforeOnCreate runs before super.onCreate, the content view is set before
     * initStatusBar, and the light-mode check comes last so a hook can switch it off.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        beforeOnCreate()
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().addActivity(this)
        context = this
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A layout id of 0 means the subclass builds its own view in setContentViewByDataBinding.
        if (getLayoutId() != 0) setContentView(getLayoutId())
        else setContentViewByDataBinding()
        initStatusBar()
        if (statusBarLightMode) {
            StatusBarUtils.setLightMode(this)
            // -1 is the color int for opaque white.
            StatusBarUtils.setColor(this, -1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wxApi?.detach()
        ActivityStack.getInstance().removeActivity(this)
        // Uses the same useEventBus condition as onCreate, so unregistering matches registering.
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (recordPermissionDisposable != null) {
            recordPermissionDisposable!!.dispose()
        }
        if (cameraPermissionDisposable != null) {
            cameraPermissionDisposable!!.dispose()
        }
        if (storagePermissionDisposable != null) {
            storagePermissionDisposable!!.dispose()
        }
        if (permissionDisposable != null) {
            permissionDisposable!!.dispose()
        }
        ToastUtils.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is still returned after finish, so the home item is not reported
        // as consumed here.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 微信 Api 与支付宝支付相关的代码
     */
    fun setupRechargeFunctions() {

        // The observers below use this activity as lifecycle owner, so this must run after
        // onCreate.
        wxApi = WXAPIFactory.createWXAPI(this@BaseRechargeActivity, AppConfig.wxAppId())
        aliPayTask = PayTask(this@BaseRechargeActivity)

        rechargeViewModel = ViewModelProvider(this).get(RechargeViewModel::class.java).apply {
            wxPayEvent.observe(this@BaseRechargeActivity) {
                // Null data ends the observer; non-null data must be a PayReq, or the cast throws.
                val result = it.data as PayReq? ?: return@observe
                val success = wxApi?.sendReq(result)
                // A true result from sendReq only means the request was handed to WeChat, so the
                // flag marks that the payment outcome still has to be confirmed; a null api counts
                // as false.
                needCheckWxPayResult = success ?: false
                Logger.i("wx pay result: $success")
            }

            zfbPayEvent.observe(this@BaseRechargeActivity) {
                val info = it.data as String? ?: return@observe
                // pay blocks until the Alipay flow returns, so it runs on IO; lifecycleScope
                // cancels it if the activity is destroyed, and onAlipayResult runs back on the
                // main thread.
                lifecycleScope.launch {
                    val result = withContext(Dispatchers.IO) {
                        // The second argument asks the SDK to show its own loading indicator.
                        aliPayTask?.pay(info, true)
                    }
                    onAlipayResult(result ?: "")
                }
            }

            chargeSuccessLive.observe(this@BaseRechargeActivity) {
                // Only a true value acts; resetChargeSuccess is called after the result is set,
                // the subclass hook runs and the RechargeEvent is posted.
                if (it) {
                    setResult(Activity.RESULT_OK)
                    onZfbRechargeSuccess()
                    EventBus.getDefault().post(RechargeEvent())
                    resetChargeSuccess()
                }
            }
        }
    }

    fun showLoading() {
        // findViewById returns null when the layout lacks these ids, so the calls then do nothing.
        findViewById<ConstraintLayout>(R.id.root_page_loading)?.visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.page_loading_progress)?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        findViewById<ConstraintLayout>(R.id.root_page_loading)?.visibility = View.GONE
        findViewById<ProgressBar>(R.id.page_loading_progress)?.visibility = View.GONE
    }

    fun toggleLoading(show: Boolean) {
        if (show) showLoading() else hideLoading()
    }

    fun checkAudioPermission(callback: (() -> Unit)? = null) {

        // Below API 23 there are no runtime permission dialogs, so when isOppo is true the grant
        // state is read from OppoAudioPermission and the method returns without prompting.
        if (FileDownloadHelper.isOppo() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val isGranted = OppoAudioPermission.isGranted()
            Logger.i("oppo audio Permission granted: $isGranted")
            if (isGranted) callback?.invoke()
            else ToastUtils.showToast("需要开启录音权限")
            return
        }

        // requestEach emits one Permission per requested name. With this single name, one emission
        // decides the outcome: granted runs the callback, a denial that still allows a rationale
        // shows a retry hint, and any other denial points to settings.
        recordPermissionDisposable = RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe { permission ->
                    Logger.i("${permission.name}, $permission")
                    if (permission.granted) {
                        callback?.invoke()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showToast("需要开启录音权限")
                    } else {
                        ToastUtils.showToast("请到设置中开启录音权限")
                    }
                }
    }

    fun checkCameraPermission(onGranted: () -> Unit) {
        // request emits a single Boolean that is true only when every listed permission is
        // granted.
        cameraPermissionDisposable = RxPermissions(this).request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        onGranted()
                    } else {
                        ToastUtils.showToast("当前应用缺少必要权限")
                    }
                }
    }

    fun checkStoragePermission(onGranted: () -> Unit) {
        // Same flow as checkCameraPermission; a denial shows a toast and onGranted is never
        // called.
        storagePermissionDisposable = RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        onGranted()
                    } else {
                        ToastUtils.showToast("当前应用缺少必要权限")
                    }
                }
    }

    fun hasAudioPermissionGranted(context: Context): Boolean {
        // Takes the same branch as checkAudioPermission but only reads the current state and never
        // prompts; it checks the passed context, not this activity.
        if (FileDownloadHelper.isOppo() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return OppoAudioPermission.isGranted()
        }
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
    }

    fun checkVideoPermissions(
        rxPermissions: RxPermissions,
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null
    ) {
        // The three permissions are asked for together, and granted is true only if all of them
        // are. A single denial shows the toast and calls onDenied.
        permissionDisposable = rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { granted ->
            if (granted) {
                onGranted()
            } else {
                ToastUtils.showToast("缺少必要权限")
                onDenied?.invoke()
            }
        }
    }
}
