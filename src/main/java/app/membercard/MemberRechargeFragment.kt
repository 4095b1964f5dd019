/*
 * Shows a membership purchase dialog with a price card, a privilege list and WeChat/Alipay pay
 * buttons, choosing between an ordinary VIP layout and an SVIP layout from the "vip" argument. In
 * onViewCreated it takes the recharge view model from the host activity, wires the adapter and
 * observers, then asks PayWayViewModel for pay channels and MemberViewModel for member info. Each
 * channel button's visibility follows its LiveData, and each member list that arrives re-renders
 * the page and sets selectedCard. A pay button sends selectedCard through the host's
 * RechargeViewModel and then closes the dialog.
 */
package app.membercard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvidor.natives.ivp.common.pay.RechargePayActivity
import com.welvidor.natives.ivp.common.pay.PayWayViewModel
import com.welvidor.natives.ivp.member.MemberViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.pay.BaseRechargeActivity
import app.common.TouchAreaExpander
import app.common.noFastClick
import app.hilt.pay.PayChannel
import app.hilt.pay.RechargeViewModel
import app.databinding.FragmentMemberRechargeBinding
import com.welvidor.natives.ivp.member.privilege.PrivilegeAdapter
import com.welvidor.natives.ivp.member.privilege.buildPrivilegeList
import com.welvidor.natives.ivp.member.privilege.defaultPrivilegeList
import image.ImageLoader
import app.social.UserStore
import member.MemberType as VipLevel
import app.member.pay.BasePayDialogFragment

@Route(path = "/app/fragment/member")
@AndroidEntryPoint
class MemberRechargeFragment : BasePayDialogFragment() {
    /**
     * Chooses the layout and the card index in renderMemberPage: true picks the first card, false
     * the second.
     */
    private var isVip: Boolean = false
    private lateinit var privilegeAdapter: PrivilegeAdapter
    /**
     * Stays null until the first member list is rendered, so a pay tap before then sends no
     * request.
     */
    private var selectedCard: MemberCardModel? = null
    private var binding: FragmentMemberRechargeBinding? = null
    private val payWayViewModel by viewModels<PayWayViewModel>()
    private val memberViewModel by viewModels<MemberViewModel>()
    /**
     * Null when the host activity is neither recharge activity type, and pay then does nothing.
     */
    private var rechargeViewModel: RechargeViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing arguments bundle or a missing "vip" key both give false.
        isVip = arguments?.getBoolean("vip") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMemberRechargeBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes requireBinding throw if it is called after the view is
        // gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImageLoader.loadImage(
            requireContext(),
            requireBinding().avatar,
            UserStore.getUser().avatarUrl
        )
        // The adapter has to be created before renderMemberPage can run, because privilegeAdapter
        // is lateinit and is used there.
        initRechargeViewModel()
        initAdapter()
        observeViewModels()
        loadPayWays()
        initClickEvent()
        memberViewModel.loadMemberInfo()
    }

    private fun initClickEvent() {
        // Widens the tap area of the small close button by 20.
        TouchAreaExpander.expandTouchDelegate(requireBinding().close, 20)
        requireBinding().apply {
            close.setOnClickListener {
                dismissAllowingStateLoss()
            }
            wxPay.setOnClickListener {
                // The request is sent first and the dialog closes afterwards;
                // dismissAllowingStateLoss does not throw if the host state has already been
                // saved.
                it.noFastClick {
                    pay(PayChannel.WX)
                    dismissAllowingStateLoss()
                }
            }
            zfbPay.setOnClickListener {
                it.noFastClick {
                    pay(PayChannel.ZFB)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun observeViewModels() {
        // Each button is shown only while its channel is reported as available, so a channel that
        // turns off is removed with GONE.
        payWayViewModel.wxLive.observe(viewLifecycleOwner) {
            requireBinding().wxPay.visibility = if (it) View.VISIBLE else View.GONE
        }
        payWayViewModel.zfbLive.observe(viewLifecycleOwner) {
            requireBinding().zfbPay.visibility = if (it) View.VISIBLE else View.GONE
        }
        memberViewModel.memberList.observe(viewLifecycleOwner) {
            renderMemberPage(it)
        }
    }

    private fun initAdapter() {
        privilegeAdapter = PrivilegeAdapter()
        requireBinding().privilegeList.adapter = privilegeAdapter
    }

    private fun initRechargeViewModel() {
        // Only these two host types expose a rechargeViewModel, and the smart cast is done
        // explicitly on activity.
        rechargeViewModel = when (activity) {
            is RechargePayActivity -> {
                (activity as RechargePayActivity).rechargeViewModel
            }

            is BaseRechargeActivity -> {
                (activity as BaseRechargeActivity).rechargeViewModel
            }

            else -> null
        }
    }

    private fun pay(payType: PayChannel) {
        // Both values must be set; otherwise the tap only closes the dialog.
        if (selectedCard != null && rechargeViewModel != null) {
            val fixedBottom = selectedCard!!.buyType

            // The price, day count and buyType of the chosen card go into the request, and kind is
            // always 6.
            rechargeViewModel!!.requestPay(
                payType = payType.code,
                moneyItem = selectedCard!!.price,
                kind = 6,
                dayNum = selectedCard!!.days,
                buyType = fixedBottom
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderMemberPage(page: MemberPageModel) {
        val cards = page.memberCardList
        val isSvip = page.memberType == VipLevel.SVIP.value
        // Picks by position. With cards [A, B, C] and isVip false, the second card B is used. The
        // list must hold at least two cards, or at least one when isVip is true, otherwise
        // indexing throws.
        selectedCard = if (isVip) {
            cards[0]
        } else {
            cards[1]
        }
        requireBinding().apply {
            days.text = "${selectedCard?.days}"
            price.text = "¥ ${selectedCard?.price}"
            if (isVip) {
                title.text = "开通会员"
                desc.text = "成为会员，享受更多特权"
                vipName.text = "会员VIP"
                privilegeAdapter.setData(defaultPrivilegeList())
                // On the VIP page this shows a hint only when the user's current type equals SVIP.
                degradeHint.visibility = if (isSvip) View.VISIBLE else View.GONE
            } else {
                title.text = "开通高级会员"
                desc.text = "成为高级会员，享受更多特权"
                vipName.text = "高级会员SVIP"
                // Unlike the VIP branch, the SVIP privileges are built from the selected card's
                // award texts instead of the default list.
                val title = selectedCard!!.awardTitle
                val detail = selectedCard!!.awardDetail
                privilegeAdapter.setData(
                    buildPrivilegeList(
                        awardTitleText = title,
                        awardDetailText = detail,
                        awardDetailHighlightText = selectedCard!!.awardDetailHighlight
                    )
                )
                // A third card, if present, feeds the upgrade panel. For example, a list of 3
                // shows cards[2], and a list of 2 hides the panel.
                val isShowUpgradeInfo = cards.size >= 3
                upgradeInfo.visibility = if (isShowUpgradeInfo) View.VISIBLE else View.GONE
                if (isShowUpgradeInfo) {
                    upgradeInfo.setUpgradeInfo(cards[2])
                }
            }
        }
    }

    private fun loadPayWays() {
        payWayViewModel.loadChargeTypes()
    }

    private fun requireBinding(): FragmentMemberRechargeBinding {
        // Valid only between onCreateView and onDestroyView. Outside that window it throws a
        // NullPointerException.
        return binding!!
    }
}
