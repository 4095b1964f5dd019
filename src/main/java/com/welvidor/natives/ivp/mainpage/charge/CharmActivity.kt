/*
 * Shows the charm screen as Compose content. onCreate wraps CharmScreen in AppTheme, feeds it
 * state from a view model tied to this activity, and closes the activity when the screen navigates
 * back. After the content is set, it styles the status bar.
 */
package com.welvidor.natives.ivp.mainpage.charge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.livedata.observeAsState
import app.charm.CharmScreen
import app.charm.CharmViewModel
import app.theme.AppTheme
import app.ui.StatusBarUtils

class CharmActivity : AppCompatActivity() {
    private val viewModel by viewModels<CharmViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // The model is null until the LiveData first emits, and each later value
                // recomposes the screen.
                CharmScreen(
                    model = viewModel.charmStateLiveData.observeAsState().value,
                    onNavigationBack = { finish() },
                )
            }
        }

        StatusBarUtils.setLightMode(this)

        StatusBarUtils.setColor(this, -1)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CharmActivity::class.java))
        }
    }
}
