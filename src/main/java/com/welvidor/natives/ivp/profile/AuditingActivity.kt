/*
 * Shows a status screen whose hint text, hint colour and button behaviour depend on a boolean
 * allow_use extra. When use is allowed, a fixed grey hint is shown and the button also pops the
 * activity stack to the main screen. Otherwise the hint is fetched from the audio service, shown
 * in red, and the button only closes the screen. The back key-down is consumed, so back presses do
 * not close it.
 */
package com.welvidor.natives.ivp.profile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.ActivityAuditingBinding
import app.im.util.ActivityStackManager
import app.network.ServiceProvider
import app.pay.BaseRechargeActivity
import app.retry.EmptyResponseMapper
import observer.ApiObserver
import com.welvidor.ivp.core.api.model.AuditingHintResponse
import com.welvidor.natives.ivp.sdk.R

class AuditingActivity : BaseRechargeActivity() {
    companion object {
        const val EXTRA_ALLOW_USE = "allow_use"

        /**
         * Defaults to the restricted mode, which loads the hint from the server.
         */
        @JvmStatic
        fun start(context: Context, allowUse: Boolean = false) {
            val starter = Intent(context, AuditingActivity::class.java)
            starter.putExtra(EXTRA_ALLOW_USE, allowUse)
            context.startActivity(starter)
        }
    }

    private lateinit var binding: ActivityAuditingBinding

    private var allowUse = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            // A missing extra also leaves allowUse false.
            allowUse = it.getBooleanExtra(EXTRA_ALLOW_USE, false)
        }
        with(binding) {
            if (allowUse) {
                auditHint.text = "审核完毕后可正常使用云聊"
                auditHint.setTextColor(Color.parseColor("#a4a5a6"))
            } else {
                // The server text replaces the hint when the response arrives, but the red colour
                // is applied right away.
                loadAuditingHint()
                auditHint.setTextColor(Color.parseColor("#FC5471"))
            }
            auditingButton.text = if (allowUse) "进入云聊" else "等待审核"
            auditingButton.setOnClickListener {
                onConfirmClick(it)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-down of back is consumed; every other key event goes to the superclass.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun onConfirmClick(view: View) {
        if (allowUse) {
            // finish() runs in both modes; allowed mode first pops the stack to the main screen.
            ActivityStackManager.popToMain()
        }
        finish()
    }

    private fun loadAuditingHint() {
        ServiceProvider.audioService
            .getAuditingHint(
                ServiceProvider.createRequestBody(
                    hashMapOf()
                )
            )
            .map(EmptyResponseMapper())
            .subscribe(object : ApiObserver<AuditingHintResponse>() {
                // Only onNext is overridden, so errors go to ApiObserver's own handling.
                override fun onNext(response: AuditingHintResponse) {
                    with(binding) {
                        auditHint.text = response.desc
                    }
                }
            })
    }

    override fun setContentViewByDataBinding() {
        // onCreate reads binding right after super.onCreate, so this assignment has to happen
        // before then.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auditing)
    }
}
