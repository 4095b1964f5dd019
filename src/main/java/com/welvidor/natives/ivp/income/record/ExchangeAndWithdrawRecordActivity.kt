/*
 * Shows a Compose page of exchange and withdrawal records for an IncomeModel carried in the
 * intent. start stores it under "income_info", onCreate reads it before setContent, and the view
 * model supplies records, paging and withdrawal retries.
 */
package com.welvidor.natives.ivp.income.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.exchange.ExchangeRecordPage
import app.exchange.ExchangeRecordViewModel
import app.pay.BaseRechargeActivity
import com.welvidor.natives.ivp.income.IncomeModel

class ExchangeAndWithdrawRecordActivity : BaseRechargeActivity() {

    private lateinit var incomeModel: IncomeModel
    private val viewModel by viewModels<ExchangeRecordViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContent, because the page reads incomeModel and reading an unset
        // lateinit field throws.
        initIntent()
        setContent {
            ExchangeRecordPage(
                onNavigationBack = { finish() },
                incomeModel = incomeModel,
                recordList = viewModel.records,
                onLoadMore = { viewModel.loadNextPage() },
                onRetryRemit = viewModel::retryWithdraw
            )
        }
    }

    companion object {
        fun start(context: Context, incomeModel: IncomeModel) {
            Intent(context, ExchangeAndWithdrawRecordActivity::class.java).apply {
                putExtra("income_info", incomeModel)
                context.startActivity(this)
            }
        }
    }

    private fun initIntent() {
        val parcelableExtra = intent.getParcelableExtra<Parcelable>("income_info")
        // Throws if the extra is missing or is not an IncomeModel, so the activity should be
        // opened through start.
        incomeModel = parcelableExtra!! as IncomeModel
    }
}
