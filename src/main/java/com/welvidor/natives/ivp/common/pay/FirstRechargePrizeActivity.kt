/*
 * Displays first-recharge prize details fetched through FirstRechargePrizeViewModel. The binding
 * is created in setContentViewByDataBinding, and onCreate uses it right after super.onCreate, so
 * that hook must have run by then. onCreate then creates the adapter, subscribes to the prize
 * LiveData and only afterwards triggers the fetch, so showPrize never meets an uninitialized
 * adapter. Each arriving response fills the banner image, description and list; both the toolbar
 * navigation and the close button finish the activity.
 */
package com.welvidor.natives.ivp.common.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import databinding.ActivityFirstRechargePrizeBinding
import app.hilt.pay.FirstRechargePrizeAdapter
import app.hilt.pay.HiltFirstRechargePrizeActivity
import com.welvidor.ivp.core.api.model.FirstRechargePrizeResponse
import image.ImageLoader
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FirstRechargePrizeActivity : HiltFirstRechargePrizeActivity() {
    private val viewModel: FirstRechargePrizeViewModel by viewModels()
    private lateinit var binding: ActivityFirstRechargePrizeBinding
    private lateinit var prizeAdapter: FirstRechargePrizeAdapter

    override fun setContentViewByDataBinding() {
        super.setContentViewByDataBinding()

        binding = ActivityFirstRechargePrizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must precede observeViewModel, because showPrize writes to prizeAdapter, which is
        // lateinit.
        setupPrizeAdapter()
        observeViewModel()
        initClickEvent()

        // The fetch runs on every onCreate, including recreation, since nothing here checks for an
        // existing value.
        viewModel.fetchPrize()
    }

    private fun setupPrizeAdapter() {
        prizeAdapter = FirstRechargePrizeAdapter()
        binding.prizeList.adapter = prizeAdapter
    }

    private fun observeViewModel() {
        viewModel.prize.observe(this) { info ->
            showPrize(info)
        }
    }

    private fun showPrize(response: FirstRechargePrizeResponse) {
        ImageLoader.load(context, binding.banner, response.banner)
        binding.desc.text = response.desc
        // Replaces the list with the response's entries each time a new value is observed.
        prizeAdapter.setData(response.list)
    }

    private fun initClickEvent() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.closeButton.setOnClickListener { finish() }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FirstRechargePrizeActivity::class.java))
        }
    }
}
