/*
 * Lets a user bind a phone number in two steps. Tapping send checks the number, greys out the send
 * button, sends request 2170 and starts a countdown on the main-thread handler, which relabels the
 * button each second. Tapping bind sends request 2171 with the uid, the number saved at send time
 * and the typed code. On success it updates UserStore, returns the number with RESULT_OK and
 * finishes. Both requests are tied to the DESTROY lifecycle event, and bindSuccess lets the back
 * key report the same result.
 */
package com.welvidor.natives.ivp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.im.util.RegexUtils
import app.network.ApiObserver
import app.network.NetworkClient
import app.pay.BaseRechargeActivity
import app.social.UserStore
import app.util.ApiParams
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.common.ResourceColorHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.natives.ivp.common.widget.ClearEditText
import databinding.ActivityIvpBindMobileBinding
import org.json.JSONObject
import io.reactivex.rxjava3.disposables.Disposable
import com.trello.rxlifecycle4.android.ActivityEvent
import api.RoomApi

@Route(path = "/app/activity/bind_mobile")
class IvpBindMobileActivity : BaseRechargeActivity(), View.OnClickListener {

    private lateinit var binding: ActivityIvpBindMobileBinding

    /**
     * Both inputs are assigned in onCreate, and the !! in onClick and submitBind relies on that.
     */
    private var phoneInput: ClearEditText? = null
    private var codeInput: ClearEditText? = null
    /**
     * Saved when send is tapped, so binding uses this number and not whatever the field holds
     * later.
     */
    private var mobileNo: String? = null
    private var pendingRequest: Disposable? = null
    private var bindSuccess = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Counts down from 60. sendVerifyCode sets it back to 60 only once it has reached 0.
     */
    private var countdownSeconds = 60
    private val countdownRunnable = object : Runnable {
        override fun run() {
            // Worked trace: the first tick comes 100 ms after posting and turns 60 into 59. The
            // tick at about 59.1 s shows 0, and the tick at about 60.1 s takes the else branch and
            // enables the button again.
            if (countdownSeconds > 0) {
                countdownSeconds--
                handler.postDelayed(this, 1000)
                binding.sendVerifyButton.isClickable = false
                binding.sendVerifyButton.text =
                    getString(R.string.imi_verify_code_repeat, countdownSeconds.toString())
            } else {
                binding.sendVerifyButton.isClickable = true
                handler.removeCallbacks(this)
                // Restores the drawable that sendVerifyCode cleared when it applied the grey
                // colour.
                binding.sendVerifyButton.setBackgroundResource(R.drawable.ivp_common_btn)
                binding.sendVerifyButton.setText(R.string.imi_activity_bind_send_verify)
            }
        }
    }

    /**
     * Registered when the activity is constructed, as the result API requires before the activity
     * starts. On RESULT_OK it passes mobileNo back just as a successful bind does.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = Intent()
                data.putExtra("mobileNo", mobileNo)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

    /**
     * onCreate reads binding after super.onCreate returns, so this must have run by then.
     */
    override fun setContentViewByBinding() {
        binding = ActivityIvpBindMobileBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupToolbar()

        binding.sendVerifyButton.setOnClickListener(this)
        findViewById<View>(R.id.btn_bind_mobile).setOnClickListener(this)
        phoneInput = findViewById(R.id.et_mobilenum)
        codeInput = findViewById(R.id.et_verification)
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.send_verify_button -> {
                // Overwrites the saved number even when the check below rejects it.
                mobileNo = phoneInput!!.text.toString()
                if (!RegexUtils.isMobileNumber(mobileNo)) {
                    showToast(getString(R.string.imi_need_correct_num))
                    return
                }
                sendVerifyCode()
            }
            R.id.btn_bind_mobile -> submitBind()
        }
    }

    private fun submitBind() {
        val code = codeInput!!.text.toString()
        // Only an empty code is rejected. The code's format is left for the server to check.
        if (code == "") {
            showToast(getString(R.string.imi_need_verify_num))
            return
        }
        val params = ApiParams.bindMobile(
            uid,
            mobileNo,
            code,
        )
        NetworkClient.get()
            .execute(
                RoomApi.sendAuthenticatedRequest(params, 2171)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
            )
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(jsonObject: JSONObject) {
                    // Lets dispatchKeyEvent return the result if a back key arrives before finish
                    // takes effect.
                    bindSuccess = true
                    UserStore.updateMobileNo(mobileNo)
                    val data = Intent()
                    data.putExtra("mobileNo", mobileNo)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            })
    }

    private fun sendVerifyCode() {
        // Clearing the drawable first makes the grey colour the only background until the
        // countdown restores it.
        binding.sendVerifyButton.setBackgroundResource(0)
        binding.sendVerifyButton.setBackgroundColor(ResourceColorHelper.getColor(this, R.color.imi_bind_gray))
        binding.sendVerifyButton.isClickable = false
        val params = ApiParams.sendVerifyCode(uid, mobileNo, "", "")
        NetworkClient.get()
            .execute(
                RoomApi.sendAuthenticatedRequest(params, 2170)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
            )
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(jsonObject: JSONObject) {
                    showToast(getString(R.string.imi_activity_bind_check, mobileNo))
                }
            })
        // Posted before the reset below, but it runs on this same main thread, so the first tick
        // already sees the reset value.
        handler.postDelayed(countdownRunnable, 100)
        // After a finished countdown this sets the counter from 0 back to 60. During a countdown
        // the button cannot be clicked, so this point is not reached.
        if (countdownSeconds == 0) {
            countdownSeconds = 60
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Fires for both key down and key up. Each one only sets the same result again.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && bindSuccess) {
            val data = Intent()
            data.putExtra("mobileNo", mobileNo)
            setResult(Activity.RESULT_OK, data)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending tick, so the runnable cannot touch the views after the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable)
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideKeyboard(phoneInput)
    }

    companion object {
        /**
         * Starts the screen without asking for a result, so a caller using this method does not
         * receive the bound number.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, IvpBindMobileActivity::class.java)
            context.startActivity(intent)
        }
    }
}
