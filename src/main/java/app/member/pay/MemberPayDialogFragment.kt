/*
 * A bottom-anchored dialog for choosing a membership card option and paying for it through the wx
 * or zfb channel. When the view is created it takes the recharge view model from the host
 * activity, observes which pay buttons to show and the member card list, then asks for pay ways
 * and member info. When the card list arrives, bindPayOptions links the picker's selection to
 * selectedOption. A pay click passes that option's price, days and buy type to requestPay and then
 * dismisses the dialog.
 */
package app.member.pay

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import app.pay.BaseRechargeActivity
import com.welvidor.natives.ivp.common.pay.RechargePayActivity
import com.welvidor.natives.ivp.common.pay.PayWayViewModel
import com.welvidor.natives.ivp.member.MemberViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.MemberPayBinding
import app.membercard.MemberCardModel
import app.membercard.MemberPageModel
import app.hilt.pay.PayChannel
import app.hilt.pay.RechargeViewModel
import app.common.Logger
import app.common.ScreenUtils
import app.common.noFastClick
import member.MemberType as MemberLevel

@Route(path = "/app/fragment/member_pay")
@AndroidEntryPoint
class MemberPayDialogFragment : BasePayDialogFragment() {
    private lateinit var binding: MemberPayBinding
    /**
     * Null when the host activity is neither RechargePayActivity nor BaseRechargeActivity;
     * startPay then sends nothing.
     */
    private var rechargeViewModel: RechargeViewModel? = null
    /**
     * Filled from the ARG_INDEX argument in onAttach.
     */
    private var index = DEFAULT_INDEX

    /**
     * Scoped to the activity, so the host and its other fragments share the pay-way state; it is
     * lazy so requireActivity runs only after attach.
     */
    private val payWayViewModel by lazy { ViewModelProvider(requireActivity()).get(PayWayViewModel::class.java) }
    private val memberViewModel by viewModels<MemberViewModel>()
    /**
     * Set only by the picker's selection listener, so it stays null until the member list has been
     * bound.
     */
    private var selectedOption: MemberCardModel? = null

    private fun initClickEvent() {
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.wxPayButton.setOnClickListener { onWxPayClick(it) }
        binding.zfbPayButton.setOnClickListener { onAliPayClick(it) }
    }

    private fun observeViewModels() {
        payWayViewModel.wxLive.observe(viewLifecycleOwner) { updateWxVisibility(it) }
        payWayViewModel.zfbLive.observe(viewLifecycleOwner) { updateZfbVisibility(it) }
        memberViewModel.memberList.observe(this) { observeMemberModel(it) }
    }

    private fun bindRechargeViewModel() {
        // Both activity types expose a rechargeViewModel; any other host leaves the field null.
        rechargeViewModel = when (activity) {
            is RechargePayActivity -> (activity as RechargePayActivity).rechargeViewModel
            is BaseRechargeActivity -> (activity as BaseRechargeActivity).rechargeViewModel
            else -> null
        }
    }

    private fun startPay(payChannel: PayChannel) {
        // With no selected option, no request is sent, but the click handlers still dismiss the
        // dialog.
        selectedOption?.let {
            rechargeViewModel?.requestPay(
                payType = payChannel.code,
                moneyItem = it.price,
                kind = 6,
                dayNum = it.days,
                buyType = it.buyType,
            )
        }
    }

    private fun updateWxVisibility(isOpen: Boolean) {
        binding.wxPayButton.isVisible = isOpen
    }

    private fun updateZfbVisibility(isOpen: Boolean) {
        binding.zfbPayButton.isVisible = isOpen
    }

    private fun observeMemberModel(memberModel: MemberPageModel) {
        bindPayOptions(memberModel)
    }

    private fun loadPayWays() {
        payWayViewModel.loadChargeTypes()
    }

    private fun bindPayOptions(memberPageModel: MemberPageModel) {
        // The list needs at least two entries: index 0 is the year option and index 1 is the month
        // option. A shorter list throws here.
        val yearOption = memberPageModel.memberCardList[0]
        val monthOption = memberPageModel.memberCardList[1]
        // An optional third entry is the upgrade option; its presence controls the upgrade info
        // view.
        val hasUpgrade = memberPageModel.memberCardList.size >= 3
        val upgradeOption = memberPageModel.memberCardList.getOrNull(2)
        binding.payChooseView.run {
            onItemSelectedListener = { position ->
                Logger.i("position: $position ${memberPageModel.memberType}")
                if (position == 0) {
                    binding.upgradeInfo.isVisible = false
                    // The degrade hint shows only when the member type matches the SVIP value and
                    // the year option is chosen.
                    binding.degradeHint.isVisible =
                        memberPageModel.memberType == MemberLevel.SVIP.value
                    setSelectedOption(yearOption)
                } else {
                    binding.upgradeInfo.isVisible = hasUpgrade
                    binding.degradeHint.isVisible = false
                    setSelectedOption(upgradeOption ?: monthOption)
                }
            }
            bindCardInfo(yearOption, monthOption, false)
            Logger.i("select")
            // This runs only after the listener is assigned.
            setSelected(0)
        }

        if (hasUpgrade) {
            binding.upgradeInfo.setUpgradeInfo(memberPageModel.memberCardList[2])
        }
    }

    private fun setSelectedOption(option: MemberCardModel) {
        selectedOption = option
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * noFastClick drops rapid repeat taps. The pay request is sent before the dialog closes.
     */
    private fun onWxPayClick(view: View) = view.noFastClick {
        startPay(PayChannel.WX)
        dismissAllowingStateLoss()
    }

    private fun onAliPayClick(view: View) = view.noFastClick {
        startPay(PayChannel.ZFB)
        dismissAllowingStateLoss()
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val ARG_INDEX = "index"

        /**
         * The index goes into the arguments Bundle so it survives when the fragment is recreated.
         */
        fun newInstance(index: Int = DEFAULT_INDEX): MemberPayDialogFragment {
            return MemberPayDialogFragment().also {
                it.arguments = Bundle().apply {
                    putInt(ARG_INDEX, index)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments or a missing key both fall back to DEFAULT_INDEX.
        index = arguments?.getInt(ARG_INDEX, DEFAULT_INDEX) ?: DEFAULT_INDEX
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.welvidor.rongim.R.style.imi_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MemberPayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog window exists by then. The window spans the
        // screen width and the full height, with its content at the bottom.
        dialog?.window?.apply {
            attributes.apply {
                width = ScreenUtils.getScreenWidth(context)
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
            }
            setWindowAnimations(xiyuan.yiqizhumeng.com.R.style.imi_MobUserDialog_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recharge view model is bound before the click handlers are set, so a pay click can
        // find it.
        bindRechargeViewModel()
        observeViewModels()
        loadPayWays()
        initClickEvent()
        memberViewModel.loadMemberInfo()
    }
}
