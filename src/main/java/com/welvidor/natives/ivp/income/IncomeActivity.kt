/*
 * Hosts a Compose income screen. Its view model comes from an injected factory, which receives a
 * SavedStateHandle seeded from the launching intent's extras. start() puts an IncomeModel under
 * "income_info", so that value reaches the handle. The page's back callback closes the activity,
 * and every resume asks the model to refresh.
 */
package com.welvidor.natives.ivp.income

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.welvidor.natives.ivp.income.IncomeBaseActivity
import ivp.income.ui.IncomePage
import ivp.income.ui.IncomeViewModel
import javax.inject.Inject

@AndroidEntryPoint
class IncomeActivity : IncomeBaseActivity() {

    @Inject
    lateinit var incomeVMFactory: IncomeViewModel.Factory

    /**
     * The factory is read only when viewModel is first accessed, inside onCreate, so
     * incomeVMFactory must already be injected by then.
     */
    private val viewModel by viewModels<IncomeViewModel>(
        factoryProducer = {
            object : AbstractSavedStateViewModelFactory(this, intent.extras) {
                /**
                 * The key and modelClass are ignored, so every request yields an IncomeViewModel
                 * built from the handle.
                 */
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                    return incomeVMFactory.create(handle) as T
                }
            }
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            IncomePage(
                onNavigationBack = { finish() },
                incomeModelState = viewModel.uiState,
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs on first launch, right after onCreate.
        viewModel.refresh()
    }

    companion object {
        fun start(context: Context, info: IncomeModel) {
            val starter = Intent(context, IncomeActivity::class.java).apply {
                putExtra("income_info", info)
            }
            context.startActivity(starter)
        }
    }
}
