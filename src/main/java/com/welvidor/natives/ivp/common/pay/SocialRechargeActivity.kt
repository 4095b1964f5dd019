/*
 * Shows a recharge screen with the balance, a first-recharge banner, a two-column grid of recharge
 * options and two pay buttons. The three load calls in onCreate start fetching data. Observers on
 * SocialRechargeViewModel's LiveData then push the results into the views and the adapter. The
 * current choice is held in selectedIndex and selectedRmb, which are set by the default-option
 * scan after each list update or by taps. The pay buttons send selectedRmb together with type. A
 * RechargeEvent reloads the balance and the list, which puts the selection back on the default
 * option.
 */
package com.welvidor.natives.ivp.common.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.SocialRechargeBinding
import app.hilt.pay.HiltSocialRechargeActivity
import app.hilt.pay.PayChannel
import app.hilt.pay.SocialRechargeAdapter
import app.common.dpToPx
import app.common.isInBounds
import app.common.noFastClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
@Route(path = "/sdk/activity/social_recharge")
class SocialRechargeActivity : HiltSocialRechargeActivity() {

    private val viewModel: SocialRechargeViewModel by viewModels()

    private lateinit var binding: SocialRechargeBinding
    private lateinit var rechargeAdapter: SocialRechargeAdapter

    /**
     * Position of the highlighted option, or -1 when there is none; selectOption skips its
     * deselect step while this value is out of bounds.
     */
    private var selectedIndex = -1
    /**
     * Amount sent by pay; it stays 0 until a default option or a tapped option sets it.
     */
    private var selectedRmb = 0

    private var roomId: String = ""
    /**
     * Sent as the kind of every pay request; 7 is used when the launching intent has no "type"
     * extra.
     */
    private var type: Int = 7
    override fun initIntent() {
        super.initIntent()
        roomId = intent?.getStringExtra("roomId") ?: ""
        type = intent?.getIntExtra("type", 7) ?: 7
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The adapter must exist before the rechargeOptions observer in observeViewModel calls
        // setData, or the lateinit access throws.
        initRecyclerView()
        observeViewModel()
        initPayEvent()
        loadInitialData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; reloading the list makes the rechargeOptions observer run
     * selectDefaultOption again, which moves the selection back to the default option.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent) {
        viewModel.refreshBalance()
        viewModel.loadRechargeList()
    }

    override fun setContentViewByBinding() {
        binding = SocialRechargeBinding.inflate(
            layoutInflater
        ).also {
            setContentView(it.root)
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            goldAmountText.observe(this@SocialRechargeActivity) { tips ->
                binding.balance.text = (tips)
            }
            bannerVisible.observe(this@SocialRechargeActivity) { show ->
                binding.firstRechargeBanner.isVisible = show
            }
            rechargeOptions.observe(this@SocialRechargeActivity) { list ->
                rechargeAdapter.setData(list)
                selectDefaultOption()
            }
            // zfbPay's visibility follows wxOpen, which the view model feeds from the repository's
            // showAlipay; isInvisible keeps the button's layout space while it is hidden.
            wxOpen.observe(this@SocialRechargeActivity) { open ->
                binding.zfbPay.isInvisible = !open
            }
            // In the same way, wxPay follows zfbOpen, which is fed from showWxPay.
            zfbOpen.observe(this@SocialRechargeActivity) { open ->
                binding.wxPay.isInvisible = !open
            }
        }
    }

    private fun loadInitialData() {
        viewModel.run {
            refreshBalance()
            loadRechargeList()
            loadPrizeInfo()
        }
    }

    private fun selectDefaultOption() {
        // Only the two fields are set here, not the model's selected flag, because the view model
        // already sets that flag from defaultOpt. With several defaults the last one wins, and
        // with none the previous selection values remain.
        rechargeAdapter.data.forEachIndexed { index, model ->
            if (model.info.defaultOpt == 1) {
                selectedIndex = index
                selectedRmb = model.info.rmb
            }
        }
    }

    private fun initRecyclerView() {
        rechargeAdapter = SocialRechargeAdapter().apply {
            setOnItemClickListener { _, position ->
                selectOption(position)
            }
        }
        binding.rechargeList.apply {
            adapter = rechargeAdapter
            // With no item animator, the two notifyItemChanged calls made on each tap redraw the
            // items without a change animation.
            itemAnimator = null
            addItemDecoration(
                GridSpacingItemDecoration(2, context.dpToPx(10F), false)
            )
        }
    }

    private fun pay(channel: PayChannel) {
        rechargeViewModel.requestPay(
            payType = channel.code,
            moneyItem = selectedRmb,
            kind = type
        )
    }

    private fun selectOption(position: Int) {
        // Tapping the option that is already selected does nothing, so no redundant rebind
        // happens.
        if (position == selectedIndex) {
            return
        }

        // Clears the old highlight first; this is skipped on the first tap, when selectedIndex is
        // -1.
        if (rechargeAdapter.data.isInBounds(selectedIndex)) {
            rechargeAdapter.data[selectedIndex].selected = false
            rechargeAdapter.notifyItemChanged(selectedIndex)
        }

        if (rechargeAdapter.data.isInBounds(position)) {
            val model = rechargeAdapter.data[position]
            model.selected = true
            selectedRmb = model.info.rmb
            rechargeAdapter.notifyItemChanged(position)
            selectedIndex = position
        }
    }

    private fun initPayEvent() {
        binding.zfbPay.setOnClickListener {
            it.noFastClick { pay(PayChannel.ZFB) }
        }
        binding.wxPay.setOnClickListener {
            it.noFastClick { pay(PayChannel.WX) }
        }
        binding.firstRechargeBanner.setOnClickListener {
            it.noFastClick {
                FirstRechargePrizeActivity.start(this@SocialRechargeActivity)
            }
        }
    }

    companion object {
        /**
         * Launches with no extras, so initIntent leaves roomId empty and type at 7.
         */
        fun start(context: Context) {
            Intent(context, SocialRechargeActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }
}
