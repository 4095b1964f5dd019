/*
 * Shows whether teenager mode is on and sends the switch button to TeenagerPwdActivity, which sets
 * or checks the password. onCreate reads the two intent flags first, then builds the view from
 * them, then wires the listeners, so initIntent must run before initView. When the screen is
 * launched locked, the toolbar is hidden, the exit button is made visible and every key event is
 * swallowed. The password screen's result or the exit button then decides how the user leaves.
 */
package com.welvidor.natives.ivp.teenager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.natives.ivp.R
import app.common.ActivityStack
import databinding.ActivityTeenagerModeBinding
import app.pay.BaseRechargeActivity

@Route(path = "/app/activity/teenager_mode")
class TeenagerModeActivity : BaseRechargeActivity() {

    private lateinit var binding: ActivityTeenagerModeBinding

    private var isLocked: Boolean = false
    private var isTeenagerMode: Boolean = false

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * result API requires. A RESULT_OK from the password screen, which it sends after turning
     * teenager mode off, closes this screen too.
     */
    private val pwdLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityTeenagerModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        initView()
        initEvents()
    }

    private fun initEvents() {
        binding.btnSwitch.setOnClickListener {
            // The current mode is forwarded so the password screen starts in verify when the mode
            // is on and in set when it is off.
            pwdLauncher.launch(Intent(context, TeenagerPwdActivity::class.java).apply {
                putExtra("teenager_mode", isTeenagerMode)
            })
            if (!isLocked) {
                // 非锁定状态下同时关闭当前界面
                finish()
            }
        }
        binding.btnExit.setOnClickListener {
            // The exit button is made visible in the locked state. It asks ActivityStack to finish
            // all the activities it tracks.
            ActivityStack.getInstance().finishAllActivities()
        }

    }

    fun showDisabledState() {
        binding.tvStatus.text = "青少年模式未开启！"
        binding.btnSwitch.text = "开启"
    }

    fun showEnabledState() {
        binding.tvStatus.setText(R.string.teenager_mode_open)
        binding.btnSwitch.setText(R.string.teenager_mode_close)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 锁定状态下屏蔽所有按键，特别是返回键
        if (isLocked) return true
        return super.dispatchKeyEvent(event)
    }

    fun initIntent() {
        isLocked = intent.getBooleanExtra("teenager_lock", false)
        isTeenagerMode = intent.getBooleanExtra("teenager_mode", false)
    }

    fun initView() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // A locked launch hides the toolbar, so its navigation click can no longer finish the
        // screen.
        if (isLocked) {
            binding.toolbar.visibility = View.GONE
            binding.btnExit.visibility = View.VISIBLE
        }
        val appName = getString(R.string.app_name_ivp)
        binding.tvFunctionTip.text = "无法使用${appName}的所有功能"
        binding.tvPasswordTip.text =
            "2、青少年模式开启后，每次重新登录账号或重启APP均需输入密码，关闭青少年模式后，才能继续使用${appName}。"
        if (isTeenagerMode) {
            showEnabledState()
        } else {
            showDisabledState()
        }
    }
}
