/*
 * Shows the rocket detail Compose page under AppTheme, backed by a RocketDetailViewModel scoped to
 * this activity. The page's back action finishes the activity, and once the content is set the
 * detail load is requested.
 */
package com.welvidor.rongim.other.rocket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.pay.BaseRechargeActivity
import app.rocket.RocketDetailPage
import app.rocket.RocketDetailViewModel
import app.theme.AppTheme

class RocketDetailActivity : BaseRechargeActivity() {

    private val viewModel by viewModels<RocketDetailViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                RocketDetailPage(
                    onNavigationBack = {
                        finish()
                    },
                    viewModel = viewModel,
                )
            }
        }

        // Runs on every onCreate, so a recreated activity reloads the detail even when the view
        // model survives.
        viewModel.loadDetail()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RocketDetailActivity::class.java))
        }
    }
}
