/*
 * Collects a teenager-mode password and calls the account API to turn the mode on or off.
 * initIntent reads the current mode, and initView picks the starting step: verify when the mode is
 * on, set when it is off. To turn the mode on, the user types the password twice, once to set and
 * once to confirm, before openTeenagerMode sends it. To turn it off, one entry goes to
 * closeTeenagerMode. A successful call stores "teenager_open" in the injected SharedPreferences,
 * updates AudioRingState.teenagerModeOpen and finishes, and closing also returns RESULT_OK to the
 * caller. The step field is the shared state that the completion listener switches on.
 */
package com.welvidor.natives.ivp.teenager

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import api.AccountApi
import com.welvidor.natives.ivp.teenager.HiltTeenagerPwdActivity
import app.chat.AudioRingState
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.common.http.ApiException
import app.common.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityTeenagerPwdBinding
import javax.inject.Inject
import app.im.util.ActivityStackManager
import app.network.NetworkClient
import observer.ApiObserver
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.util.ApiParams
import androidx.core.content.ContextCompat
import com.trello.rxlifecycle4.android.ActivityEvent

@AndroidEntryPoint
@Route(path = "/app/activity/teenager_pwd")
class TeenagerPwdActivity : HiltTeenagerPwdActivity() {
    companion object {
        const val STEP_SET = 1
        const val STEP_CONFIRM = 2
        const val STEP_VERIFY = 3
    }

    private lateinit var binding: ActivityTeenagerPwdBinding

    /**
     * Stays 0 until initView picks a step, and the listener ignores input while step matches none
     * of the constants.
     */
    private var step: Int = 0
    /**
     * Holds the first entry from the set step so the confirm step can compare the second entry
     * with it.
     */
    private var password: String? = null

    private var normalColor: Int = 0

    private var errorColor: Int = 0
    private var isTeenagerOpen: Boolean = false

    @Inject
    lateinit var sp: SharedPreferences

    override fun setContentViewByDataBinding() {
        binding = ActivityTeenagerPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        initView()
        initEvents()
    }

    private fun initEvents() {
        binding.pwdInput.setOnCompleteListener { content ->
            when (step) {
                STEP_SET -> {
                    password = content
                    // Cleared before the step changes so the confirm entry starts empty.
                    binding.pwdInput.clear()
                    showConfirmStep()
                }

                STEP_CONFIRM -> {
                    // On a mismatch the screen stays in the confirm step with the input cleared
                    // and a red hint, and the reset button goes back to the set step.
                    if (content == password) {
                        showLoading()
                        openTeenagerMode(content)
                    } else {
                        binding.pwdInput.clear()
                        binding.tvHint.text = "两次输入密码不一致"
                        binding.tvHint.setTextColor(errorColor)
                    }
                }

                STEP_VERIFY -> {
                    showLoading()
                    closeTeenagerMode(content)
                }
            }
        }
        // Returns to the set step from confirm; the stored first entry is replaced on the next
        // completion.
        binding.btnReset.setOnClickListener {
            showSetStep()
            binding.pwdInput.clear()
        }

    }

    fun openTeenagerMode(password: String) {
        // Turning the mode on and off differs only in the first argument to teenagerModeParams (3
        // here, 2 in closeTeenagerMode) and in what success does.
        val from = ApiParams.teenagerModeParams(3, password)
        // The request is bound to DESTROY so its callbacks stop once this screen is destroyed.
        NetworkClient.getInstance().request(AccountApi.getTeenagerMode(from, 2414).compose(bindUntilEvent<Any>(ActivityEvent.DESTROY)))
            .subscribe(object : ApiObserver<Any>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }

                override fun onNext(o: Any) {
                    hideLoading()
                    ToastUtils.showToast(R.string.teenager_mode_open)
                    sp.edit().putBoolean("teenager_open", true).apply()
                    AudioRingState.teenagerModeOpen = true
                    // Notifies ActivityStackManager; unlike closing, no result is set for the
                    // caller.
                    ActivityStackManager.onTeenagerModeOpened(true, true)
                    finish()
                }
            })
    }

    fun closeTeenagerMode(password: String) {
        val from = ApiParams.teenagerModeParams(2, password)
        NetworkClient.getInstance().request(AccountApi.getTeenagerMode(from, 2414).compose(bindUntilEvent<Any>(ActivityEvent.DESTROY)))
            .subscribe(object : ApiObserver<Any>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }

                override fun onNext(o: Any) {
                    hideLoading()
                    ToastUtils.showText("青少年模式已关闭")
                    sp.edit()
                        .putBoolean("teenager_open", false)
                        .apply()
                    AudioRingState.teenagerModeOpen = false
                    // 用于TeenagerModeActivity关闭使用
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // When the server rejects the password, the screen stays in the verify step with
                // the input cleared so the user can retry.
                override fun onResultError(ex: ApiException) {
                    super.onResultError(ex)
                    hideLoading()
                    binding.pwdInput.clear()
                    binding.tvHint.text = "输入密码有误"
                    binding.tvHint.setTextColor(errorColor)
                }
            })
    }

    fun showConfirmStep() {
        step = STEP_CONFIRM
        binding.tvTitle.text = "确认密码"
        binding.tvHint.text = "请再次输入你刚才的密码"
        binding.tvHint.setTextColor(normalColor)
    }

    fun showSetStep() {
        step = STEP_SET
        binding.tvTitle.text = "设置独立密码"
        binding.tvHint.text = "开启青少年模式需要独立密码"
        binding.tvHint.setTextColor(normalColor)
    }

    fun showVerifyStep() {
        step = STEP_VERIFY
        binding.tvTitle.text = "请输入密码"
        binding.tvHint.text = "输入密码确认关闭青少年模式"
        binding.tvHint.setTextColor(normalColor)
    }

    /**
     * Hides the soft keyboard tied to the input on every finish path, including the success
     * callbacks and the toolbar.
     */
    override fun finish() {
        KeyboardUtil.hideKeyboard(binding.pwdInput)
        super.finish()
    }

    fun initIntent() {
        isTeenagerOpen = intent.getBooleanExtra("teenager_mode", false)
    }

    fun initView() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        normalColor = ContextCompat.getColor(context, R.color.imi_text_color)
        errorColor = Color.RED
        if (isTeenagerOpen) {
            showVerifyStep()
        } else {
            showSetStep()
        }
    }
}
