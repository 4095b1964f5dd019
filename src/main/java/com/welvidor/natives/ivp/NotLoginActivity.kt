/*
 * A screen with one button that stops the ring state, clears both activity stacks except
 * MainActivity, and closes itself. Back presses are intercepted, so a quick double press exits the
 * app instead of closing the screen.
 */
package com.welvidor.natives.ivp

import app.im.util.ActivityStackManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.chat.AudioRingState
import com.welvidor.natives.ivp.mainpage.MainActivity
import app.common.ActivityStack
import app.common.ToastUtils
import databinding.ActivityNotLoginBinding
import app.pay.BaseRechargeActivity

class NotLoginActivity : BaseRechargeActivity() {

    private lateinit var binding: ActivityNotLoginBinding

    private var lastBackPressTime: Long = 0

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A second back press within two seconds exits the app
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // A press at time t shows the toast and records t. A second press at t+1500 ms exits.
            // At t+2500 ms it would only show the toast again and restart the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(R.string.imi_toast_exit_app)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                ToastUtils.cancel()
                ActivityStack.getInstance().exitApp()
            }
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEvents()
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityNotLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initEvents() {
        binding.backToMainButton.setOnClickListener { view ->
            logoutToMain()
        }
    }

    private fun logoutToMain() {
        AudioRingState.stop()

        // The ring state is stopped before the stacks are cleared.
        ActivityStackManager.clearAll()
        ActivityStack.getInstance().finishAllExcept(MainActivity::class.java)
        finish()
    }

    companion object {
        /**
         * Launches with a plain Intent and adds no flags.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NotLoginActivity::class.java))
        }
    }
}
