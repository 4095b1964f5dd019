/*
 * Hosts the Compose feedback page inside AppTheme, giving it the current user id, a
 * FeedbackViewModel, and callbacks that copy the service QQ number or go back. The view model is
 * set up first, because both the page and the sent observer read it. The activity finishes itself
 * once the view model reports the feedback as sent.
 */
package com.welvidor.natives.ivp.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import app.common.ToastUtils
import app.common.copyToClipboard
import app.pay.BaseRechargeActivity
import app.social.UserStore
import app.theme.AppTheme
import com.welvidor.natives.ivp.R
import feedback.FeedbackPage
import feedback.FeedbackViewModel

class FeedbackActivity : BaseRechargeActivity() {
    /**
     * This is a lateinit property that is only assigned in onCreate, so reading it any earlier
     * throws.
     */
    private lateinit var viewModel: FeedbackViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Getting it from ViewModelProvider keeps the same instance across configuration changes,
        // so its sent state survives rotation.
        viewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]

        setContent {
            AppTheme {
                FeedbackPage(
                    caller = UserStore.getUid(),
                    feedbackViewModel = viewModel,
                    copyFeedback = { this.copyServiceQq() },
                    onNavigationBack = { this.finish() },
                )
            }
        }

        // Close the page once the feedback has been sent
        viewModel.sent.observe(this) { sent ->
            if (sent == true) finish()
        }
    }

    /**
     * The toast only appears from the copy callback, so it follows the clipboard write.
     */
    private fun copyServiceQq() {
        val qq = getString(R.string.service_qq)
        copyToClipboard(qq) {
            ToastUtils.show("客服QQ号已复制到剪贴板")
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
