/*
 * Runs a membership purchase screen: it inflates its layout, watches user info, which of two
 * payment channels are open and the member card data, then lets the user pick a tier and pay
 * through one channel. onCreate registers with EventBus, reads the "svip" extra and attaches
 * observers before starting the loads, so their results reach views that are already wired. The
 * choose view's selection listener writes the chosen card into selectedProduct, and
 * startRechargeWithPayType reads that field to build the pay request. A RechargeEvent reloads
 * member info, and each onResume reloads visitor info.
 */
package com.welvidor.natives.ivp.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import app.common.MemberBadgeUtils
import app.common.noFastClick
import app.hilt.pay.PayChannel
import app.membercard.MemberBaseActivity
import app.membercard.MemberCardModel
import app.membercard.MemberPageModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.ivp.core.data.MyInfo
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.natives.ivp.common.pay.PayWayViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMemberBinding
import com.welvidor.natives.ivp.member.privilege.PrivilegeAdapter
import com.welvidor.natives.ivp.member.privilege.PrivilegeDetailDialog
import com.welvidor.natives.ivp.member.privilege.buildPrivilegeList
import com.welvidor.natives.ivp.member.privilege.defaultPrivilegeList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import image.ImageLoader
import member.MemberType
import javax.inject.Inject

/**
 * 会员中心页
 */
@AndroidEntryPoint
@StabilityInferred(parameters = 0)
@Route(path = "/app/activity/member")
class MemberActivity : MemberBaseActivity() {

    private val memberViewModel by viewModels<MemberViewModel>()
    private val payWayViewModel by viewModels<PayWayViewModel>()
    private lateinit var privilegeAdapter: PrivilegeAdapter

    /**
     * Assigned only in setContentViewByBinding; every view access below reads it, so that method
     * must have run before the init and observer code touches views.
     */
    private lateinit var binding: ActivityMemberBinding

    private var isMember: Boolean = false
    /**
     * Stays null until bindMemberInfo's selection listener runs; while null, the pay buttons do
     * nothing.
     */
    private var selectedProduct: MemberCardModel? = null

    /**
     * Picks the starting tab in bindMemberInfo: true selects tab 1, false selects tab 0.
     */
    private var svip: Boolean = false

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; registration is what lets onRechargeSuccess
        // receive RechargeEvent.
        EventBus.getDefault().register(this)
        svip = intent.getBooleanExtra("svip", false)
        initToolbar()
        observeViewModels()
        memberViewModel.loadMemberInfo()
        loadPayWays()
        initPrivilegeList()
        initClickEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including the first start right after onCreate.
        memberViewModel.loadVisitorInfo()
    }

    override fun setContentViewByBinding() {
        super.setContentViewByBinding()
        binding = ActivityMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun observeViewModels() {
        userInMemoryDatasource.myInfo.observe(this) { info ->
            updateUserInfo(info)
        }
        // The wx channel controls the WeChat row and the zfb channel controls the Alipay row; a
        // closed channel removes its row entirely (GONE), not just hides it.
        payWayViewModel.wxLive.observe(this) { isOpen -> updateOpenState(isOpen) }
        payWayViewModel.zfbLive.observe(this) { isOpen -> updateSecondOpenState(isOpen) }
        memberViewModel.memberList.observe(this) { memberInfo ->
            bindMemberInfo(memberInfo)
        }
    }

    private fun loadPayWays() {
        payWayViewModel.loadChargeTypes()
    }

    private fun updateUserInfo(info: MyInfo?) {
        info?.let {
            ImageLoader.load(this@MemberActivity, binding.avatar, info.avatar)
            isMember = MemberBadgeUtils.isVipOrAbove(it.memberType)
        }
    }

    private fun updateOpenState(isOpen: Boolean) {
        binding.wechatLayout.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    private fun updateSecondOpenState(isOpen: Boolean) {
        binding.alipayLayout.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    private fun initClickEvent() {
        binding.wechatLayout.setOnClickListener {
            noFastClick(it) {
                startRechargeWithPayType(PayChannel.WX)
            }
        }
        binding.alipayLayout.setOnClickListener {
            noFastClick(it) {
                startRechargeWithPayType(PayChannel.ZFB)
            }
        }
    }

    private fun initPrivilegeList() {
        privilegeAdapter = PrivilegeAdapter()
        privilegeAdapter.setOnItemClickListener { _, position ->
            showPriviledgeDialog(position)
        }
        binding.privilegeList.adapter = privilegeAdapter
    }

    private fun startRechargeWithPayType(payChannel: PayChannel) {
        selectedProduct?.let {
            // Price, day count and buy type all come from the card the current tab selected, so
            // switching tabs changes what is charged.
            rechargeViewModel.requestPay(
                payType = payChannel.code,
                moneyItem = it.price,
                kind = 6,
                dayNum = it.days,
                buyType = it.buyType,
            )
        }
    }

    /**
     * Delivered on the main thread, so reloading here can safely lead to view updates through the
     * memberList observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent) {
        memberViewModel.loadMemberInfo()
    }

    private fun bindMemberInfo(memberPageModel: MemberPageModel) {
        val list = memberPageModel.memberCardList
        // The card list needs at least two entries; a third, when present, is treated as the
        // upgrade option.
        val memberCardModel1 = list[0]
        val memberCardModel2 = list[1]
        var memberCardModel3: MemberCardModel? = null
        var hasIncreaseOption = false
        if (list.size >= 3) {
            hasIncreaseOption = true
            memberCardModel3 = list[2]
        }
        // Member-tab privileges are built from the second card's award texts, even when a third
        // card is what gets bought.
        val privilegeMember = buildPrivilegeList(
            awardTitleText = memberCardModel2.awardTitle,
            awardDetailText = memberCardModel2.awardDetail,
            awardDetailHighlightText = memberCardModel2.awardDetailHighlight,
        )
        // Tab 0 uses this fixed default list instead of card data.
        val privilegeIncrease = defaultPrivilegeList()
        with(binding.payChooseView) {
            // Tab 0 shows default privileges, hides the upgrade card and selects card 1, showing
            // the pay row unless the user is already SVIP. Any other tab selects card 3 with the
            // upgrade card shown when three cards exist, or card 2 otherwise. Example: with two
            // cards and svip=true, tab 1 selects card 2 and leaves the upgrade card hidden.
            onItemSelectedListener = {
                if (it == 0) {
                    privilegeAdapter.setData(privilegeIncrease)
                    binding.upgradeCard.visibility = View.GONE
                    binding.payLayout.visibility =
                        if (memberPageModel.memberType != MemberType.SVIP.value) View.VISIBLE else View.GONE
                    selectedProduct = memberCardModel1
                } else {
                    privilegeAdapter.setData(privilegeMember)
                    binding.upgradeCard.visibility = if (hasIncreaseOption) View.VISIBLE else View.GONE
                    binding.payLayout.visibility = View.VISIBLE
                    selectedProduct = if (hasIncreaseOption) memberCardModel3 else memberCardModel2
                }
            }
            // Only the first two cards are bound into the choose view; the third appears only
            // through upgradeCard.
            binding.payChooseView.bindCardInfo(memberCardModel1, memberCardModel2, true)
            // The listener is assigned before this call, so the starting tab is chosen after the
            // selection logic is in place.
            setSelected(if (svip) 1 else 0)
        }
        if (hasIncreaseOption) {
            with(binding.upgradeCard) {
                // memberCardModel3 is set in the same branch that sets hasIncreaseOption, so it is
                // non-null here.
                setUpgradeInfo(memberCardModel3!!)
            }
        }
    }

    private fun showPriviledgeDialog(position: Int) {
        // The adapter's current data is copied, so the dialog shows whichever privilege list the
        // selected tab last put there, opened at the tapped position.
        PrivilegeDetailDialog
            .newInstance(ArrayList(privilegeAdapter.getData()), position)
            .show(supportFragmentManager, null)
    }

    companion object {
        /**
         * svip defaults to false, which opens the screen on tab 0.
         */
        fun launch(context: Context, svip: Boolean = false) {
            context.startActivity(
                Intent(context, MemberActivity::class.java).apply {
                    putExtra("svip", svip)
                }
            )
        }
    }

}
