/*
 * Hosts a screen that pairs a Compose overview with tabbed pages, all driven by one
 * WithdrawViewModel. The view model is built by an injected factory from a SavedStateHandle seeded
 * with the intent extras that start supplies. onCreate registers observers before calling
 * fetchExchangeInfo, so the titles and events that the fetch produces reach live observers. Each
 * list of titles builds the pager and its tabs. Selecting a tab hides the keyboard and sets the
 * view model's loading flag, which the overview reads as its withdraw mode.
 */
package com.welvidor.natives.ivp.income.exchange

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dialog.CustomAlertDialog
import app.im.util.ActivityStackManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvidor.natives.ivp.income.IncomeModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityDiamondExchangeBinding
import javax.inject.Inject
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import withdraw.DiamondExchangeOverview
import withdraw.ExchangeFragment
import withdraw.Hilt_DiamondExchangeActivity
import withdraw.WithdrawFragment
import withdraw.WithdrawTaxDialogFragment
import withdraw.WithdrawViewModel

@AndroidEntryPoint
class DiamondExchangeActivity : Hilt_DiamondExchangeActivity() {

    /**
     * Created lazily on first access. viewModelFactory is injected by Hilt, so the first access
     * must come after super.onCreate, as observeViewModel does.
     */
    val viewModel: WithdrawViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this@DiamondExchangeActivity, intent.extras) {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle,
            ): T {
                return viewModelFactory.create(handle) as T
            }
        }
    }

    lateinit var binding: ActivityDiamondExchangeBinding

    @Inject
    lateinit var viewModelFactory: WithdrawViewModel.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        initView()
        viewModel.fetchExchangeInfo()
    }

    override fun setContentViewByDataBinding() {
        binding = ActivityDiamondExchangeBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    fun observeViewModel() {
        viewModel.run {
            withdrawTypes.observe(this@DiamondExchangeActivity) { titles -> setupTabs(titles) }
            // The payload is the URL handed to showTaxDialog. When getContentIfNotHandled returns
            // null, no dialog opens.
            navESignEvent.observe(this@DiamondExchangeActivity) { event ->
                event.getContentIfNotHandled()?.let { showTaxDialog(it) }
            }
            showWithdrawTaxDialogEvent.observe(this@DiamondExchangeActivity) { event ->
                event.getContentIfNotHandled()?.let {
                    WithdrawTaxDialogFragment.newInstance(it).show(supportFragmentManager, null)
                }
            }
            toastMessage.observe(this@DiamondExchangeActivity) { message -> showMessageDialog(message) }
        }
    }

    fun setupTabs(titles: List<String>) {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                KeyboardUtil.hideKeyboard(tab.view)
                // The flag is true only when the tab text equals the same title that
                // TabPagerAdapter maps to WithdrawFragment.
                viewModel.setLoading(tab.text == "提现")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The titles fix both the page count and each page's fragment type.
        binding.viewPager.adapter = TabPagerAdapter(this, titles)
        // The tab at each position is labelled from the same list the adapter uses, so tabs and
        // pages stay aligned.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    fun showTaxDialog(url: String) {
        CustomAlertDialog.Builder(this)
            .setTitle("灵活用工个税代缴说明")
            .setMessage("平台根据国家个人所得税的征收法规要求。你需与平台签订灵活用工协议。\n签订协议后，你的分成比例、税费比例都不受影响。\n如有疑问可以在线客服联系。")
            .setPositiveButton("下一步") { dialog, _ ->
                ActivityStackManager.openUrl(this@DiamondExchangeActivity, url)
                dialog.dismiss()
            }
            .setNegativeButton("暂不使用", null)
            .create()
            .show()
    }

    fun showMessageDialog(message: String) {
        CustomAlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("知道啦", null)
            .create()
            .show()
    }

    fun initView() {
        binding.apply {
            toolbar.setNavigationOnClickListener { finish() }
            root.setOnClickListener { view ->
                KeyboardUtil.hideKeyboard(view)
            }
            // The view model's state properties are passed straight through. A submitted account
            // goes back through submitWithdrawAccount.
            composeView.setContent {
                DiamondExchangeOverview(
                    modelState = viewModel.income,
                    withdrawModeState = viewModel.loadingFlag,
                    openZfbAccountDialogState = viewModel.withdrawEnabled,
                    zfbAccountState = viewModel.accountState,
                    onSubmitZfbAccount = { account ->
                        viewModel.submitWithdrawAccount(account)
                    },
                )
            }
        }
    }

    /**
     * Each page is chosen by its title text. One exact title gives WithdrawFragment and any other
     * gives ExchangeFragment, so titles [X, withdraw-title] give pages Exchange then Withdraw.
     */
    class TabPagerAdapter(
        activity: FragmentActivity,
        private val titles: List<String>,
    ) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = titles.size

        override fun createFragment(position: Int): Fragment {
            return if (titles[position] == "提现") {
                WithdrawFragment.newInstance()
            } else {
                ExchangeFragment.newInstance()
            }
        }
    }

    companion object {
        /**
         * The extra is stored under "income_info". Because the factory seeds its handle from
         * intent.extras, the view model can read it under that key.
         */
        fun start(context: Context, info: IncomeModel) {
            context.startActivity(
                Intent(
                    context,
                    DiamondExchangeActivity::class.java,
                ).apply { putExtra("income_info", info) },
            )
        }
    }
}
