/*
 * Shows a reward screen with a gradient header holding today's income, above three titled tabs
 * that are linked to a ViewPager. onCreate reads binding only after super.onCreate, so
 * setContentViewByDataBinding must have assigned it by then. The LiveData observer is registered
 * before the request is fired, so the result reaches the header text.
 */
package com.welvidor.natives.ivp.income.detail

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvidor.ivp.core.api.model.RewardInfo
import com.welvidor.natives.ivp.R
import app.pay.BaseRechargeActivity
import app.reward2.RewardPagerAdapter
import app.reward2.RewardViewModel
import databinding.ActivityRewardBinding

class RewardActivity : BaseRechargeActivity() {

    private lateinit var binding: ActivityRewardBinding
    private val viewModel by viewModels<RewardViewModel>()

    /**
     * Assigns binding, which every later step in onCreate reads.
     */
    override fun setContentViewByDataBinding() {
        binding = ActivityRewardBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // 渐变背景
        val bgDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                android.graphics.Color.parseColor("#E5C17F"),
                android.graphics.Color.parseColor("#F2D8A7"),
            ),
        )
        binding.header.background = bgDrawable

        setupTabs()
        // Observe first, then request, so the first emitted reward is not missed.
        observeReward()
        viewModel.requestReward()
    }

    private fun setupTabs() {
        binding.tabLayout.apply {
            setSmoothScrollingEnabled(true)
            tabRippleColor = ColorStateList.valueOf(Color.TRANSPARENT)

            // Selecting a tab gives it the highlight drawable, and unselecting clears it, so only
            // the current tab looks highlighted. Reselecting the same tab changes nothing.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.view.setBackgroundResource(R.drawable.reward_tab_selected_bg)
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.view.background = null
                }
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

            // TabLayoutMediator.attach requires the ViewPager2 to already have an adapter, so this
            // must come before the mediator.
            binding.viewPager.adapter = RewardPagerAdapter(this@RewardActivity)

            // Titles are indexed by page position, so the adapter must not report more than three
            // pages.
            val titles = arrayOf("聊天流水", "通话流水", "礼物流水")
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = titles[position]
            }.attach()
        }
    }

    private fun observeReward() {
        viewModel.reward.observe(this) { reward ->
            showTodayIncome(reward)
        }
    }

    private fun showTodayIncome(data: RewardInfo) {
        // The string is shown exactly as the view model delivers it.
        binding.todayIncome.text = data.todayIncome
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, RewardActivity::class.java)
            context.startActivity(starter)
        }
    }
}
