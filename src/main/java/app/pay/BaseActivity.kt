package app.pay

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.im.util.ActivityStackManager
import app.ui.StatusBarUtils
import org.greenrobot.eventbus.EventBus

/**
 * Base of the pay and web screens (RechargePayActivity and its subclasses). onCreate runs the
 * hooks in order: beforeOnCreate (before the platform's own setup), initIntent (reads the extras),
 * the content (setContentViewByBinding or setContentViewByDataBinding), then initView. A screen
 * that subscribes to EventBus says so in useEventBus and is registered for its lifetime.
 */
abstract class BaseActivity : app.base.BaseActivity() {

    lateinit var mContext: Context

    private var statusBarLightMode = true

    open fun beforeOnCreate() {}

    open fun initIntent() {}

    open fun setContentViewByDataBinding() {}

    open fun initView() {}

    open fun useEventBus(): Boolean = false

    open fun unLightStatusBar() {
        statusBarLightMode = false
    }

    fun setLandscape() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /** Takes the user to the login screen. */
    fun doLogin() {
        ActivityStackManager.toLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeOnCreate()
        mContext = this
        initIntent()
        super.onCreate(savedInstanceState)
        setContentViewByDataBinding()
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (statusBarLightMode) {
            StatusBarUtils.setLightMode(this)
        }
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
