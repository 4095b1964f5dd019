/*
 * Bottom-anchored dialog that lists recharge options, lets the user pick one and pays through
 * WeChat or Alipay. Arguments written by newInstance are read back in onAttach. onViewCreated then
 * creates the WeChat API and Alipay task, the list, the LiveData observers and the click handlers,
 * and only then loads data. SocialRechargeViewModel supplies the options and the channel switches.
 * RechargeViewModel turns the chosen channel, amount, type and room id into payment payloads that
 * are passed to the SDKs. A RechargeEvent arriving on the EventBus, registered from onCreate to
 * onDestroy, closes the dialog.
 */
package app.hilt.pay

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.chat.AppConfig
import app.common.Logger
import app.common.ScreenUtils
import app.common.isInBounds
import app.common.noFastClick
import app.databinding.DialogSocialRechargeBinding
import resource.Resource
import com.alipay.sdk.app.PayTask
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.natives.ivp.common.pay.SocialRechargeViewModel
import com.welvidor.natives.ivp.sdk.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.luck.picture.lib.decoration.GridSpacingItemDecoration

/**
 * 充值弹窗
 */
@AndroidEntryPoint
class RechargeDialog : HiltLegacyFragment() {

    companion object {

        /**
         * The type and room id go into the argument bundle so they survive fragment recreation;
         * onAttach reads them back under the same keys.
         */
        fun newInstance(type: Int = RechargeAmounts.DEFAULT_TYPE, roomId: String = ""): RechargeDialog {
            val dialog = RechargeDialog()
            val args = Bundle()
            args.putInt("type", type)
            args.putString("roomId", roomId)
            dialog.arguments = args
            return dialog
        }
    }

    /** ViewBinding，仅在 onCreateView 至 onDestroyView 期间有效 */
    private var _binding: DialogSocialRechargeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    /** 适配器：承载充值选项列表 */
    private lateinit var adapter: SocialRechargeAdapter

    /**
     * Created in onViewCreated and used by the pay-result callbacks; onDestroy calls detach on it.
     */
    private lateinit var wxApi: IWXAPI
    private lateinit var aliPayTask: PayTask

    /**
     * Recharge type forwarded to requestPay; onAttach replaces it from the arguments when they
     * exist.
     */
    private var type = RechargeAmounts.DEFAULT_TYPE

    /**
     * Room id forwarded to requestPay; it is empty when the caller gave none.
     */
    private var rid = ""
    /**
     * Index of the highlighted option; -1 means none, which isInBounds rejects, so the first pick
     * has nothing to clear.
     */
    private var selectedPosition: Int = -1
    /**
     * Amount sent with the payment request; it stays 0 until a default option or a tap sets it.
     */
    private var selectedRmb: Int = 0

    private val viewModel by viewModels<SocialRechargeViewModel>()
    private lateinit var rechargeViewModel: RechargeViewModel


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments the field defaults are kept.
        arguments?.let { bundle ->
            type = bundle.getInt("type", RechargeAmounts.DEFAULT_TYPE)
            rid = bundle.getString("roomId").orEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregister in onDestroy, so onRechargeSuccess receives events only while the
        // fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        _binding = DialogSocialRechargeBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroy() {
        wxApi.detach()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop it holding the
        // old view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // The dialog window is only set up by the time the dialog starts, so it is adjusted here
        // to full width, wrapped height and the bottom edge.
        dialog?.window?.let {
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes.gravity = Gravity.BOTTOM
            it.setWindowAnimations(R.style.imi_MobUserDialog_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rechargeViewModel =
            ViewModelProvider(this).get(RechargeViewModel::class.java)


        wxApi = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId())
        aliPayTask = PayTask(activity)

        // setupRecycler must run before observeViewModel, because the rechargeOptions observer
        // calls adapter.submit. loadInitialData comes last, so results arrive with every observer
        // attached.
        initViews()
        observeViewModel()
        initEvent()
        loadInitialData()
    }

    /**
     * 设置点击事件
     */
    private fun initEvent() {
        with(binding) {
            // Method references route each button to its handler in this fragment.
            btnZfb.setOnClickListener(this@RechargeDialog::onZfbClick)
            btnWx.setOnClickListener(this@RechargeDialog::onWxClick)
            btnClose.setOnClickListener(this@RechargeDialog::onCloseClick)
        }
    }

    /**
     * 订阅 ViewModel 数据
     */
    fun observeViewModel() {
        viewModel.rechargeOptions.observe(this) { submitRechargeList(it) }
        viewModel.wxOpen.observe(this) { toggleZfbVisibility(it) }
        viewModel.zfbOpen.observe(this) { toggleWxVisibility(it) }
        rechargeViewModel.wxPayEvent.observe(this) { onWxPayResult(it) }
        rechargeViewModel.zfbPayEvent.observe(this) { onZfbPayResult(it) }
        rechargeViewModel.chargeSuccessLive.observe(this) { onRefreshRequested(it) }
    }

    /**
     * 加载充值列表与奖励信息
     */
    private fun loadInitialData() {
        viewModel.loadRechargeList()
        viewModel.loadPrizeInfo()
    }

    /**
     * 根据默认标记更新选中位置与金额
     */
    private fun updateDefaultSelection() {
        // Scans every option and does not touch the selected flags. If several carry defaultOpt 1,
        // the last one wins: with flags [0, 1, 1], selectedPosition becomes 2. If none carries it,
        // the previous selection and amount stay.
        adapter.data.forEachIndexed { index, model ->
            if (model.info.defaultOpt == 1) {
                selectedPosition = index
                selectedRmb = model.info.rmb
            }
        }
    }

    private fun setupRecycler() {
        adapter = SocialRechargeAdapter()
        adapter.setOnItemClickListener { view, position -> onItemClick(view, position) }
        binding.rvRecharge.adapter = adapter
        // Without an item animator, notifyItemChanged redraws a row in place instead of
        // cross-fading it on each selection.
        binding.rvRecharge.itemAnimator = null
        // Ten dp converted to pixels for the grid spacing decoration.
        val spacing = ScreenUtils.dp2px(binding.rvRecharge.context, 10f)
        binding.rvRecharge.addItemDecoration(GridSpacingItemDecoration(2, spacing, false))
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        setupRecycler()
    }

    /**
     * 发起支付
     * @param payType 支付方式
     */
    fun startPay(payType: PayChannel) {
        // Sends the channel code (1 for WX, 0 for ZFB), the selected amount, the type and the room
        // id. If nothing was selected, the amount is 0.
        rechargeViewModel.requestPay(payType.code, selectedRmb, type, roomId = rid)
    }


    /**
     * 处理充值选项列表点击事件
     * @param position 选中的位置
     */
    private fun selectItem(position: Int) {
        // Tapping the option that is already selected changes nothing.
        if (position == selectedPosition) {
            return
        }
        // The old highlight is cleared first. For example, with selectedPosition 3 and a tap on 1,
        // item 3 is unselected and redrawn, item 1 is selected, selectedRmb takes its rmb and
        // selectedPosition becomes 1.
        if (adapter.data.isInBounds(selectedPosition)) {
            adapter.data[selectedPosition].selected = false
            adapter.notifyItemChanged(selectedPosition)
        }
        // If the position is out of range, the old highlight is already gone but selectedPosition
        // and selectedRmb keep their old values.
        if (adapter.data.isInBounds(position)) {
            val model = adapter.data[position]
            model.selected = true
            selectedRmb = model.info.rmb
            adapter.notifyItemChanged(position)
            selectedPosition = position
        }
    }

    /**
     * 刷新充值列表并更新默认选项
     * @param options 充值选项数据
     */
    private fun submitRechargeList(options: List<SocialRechargeModel>?) {
        adapter.submit(options)
        // The default is recomputed after each new list, so a refreshed list moves the amount back
        // to its flagged option when one exists.
        updateDefaultSelection()
    }

    /**
     * 根据开关控制支付宝按钮可见性
     * @param enabled 开关状态
     */
    private fun toggleZfbVisibility(enabled: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        binding.btnZfb.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 根据开关控制微信按钮可见性
     * @param enabled 开关状态
     */
    private fun toggleWxVisibility(enabled: Boolean) {
        binding.btnWx.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 发送微信支付请求并记录结果
     * @param wrapper 包含微信支付请求的资源
     */
    private fun onWxPayResult(wrapper: Resource<PayReq?>) {
        // Only a non-null request is sent; the boolean that sendReq returns is only logged.
        wrapper.data?.let { req ->
            val result = wxApi.sendReq(req)
            Logger.i("wx pay result: $result")
        }
    }


    /**
     * 调起支付宝支付并回传结果
     * @param wrapper 包含支付宝订单信息的资源
     */
    private fun onZfbPayResult(wrapper: Resource<String?>) {
        wrapper.data?.let { orderString ->
            lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) {
                    aliPayTask.pay(orderString, true)
                }
                rechargeViewModel.onAlipayResult(result)
            }
        }
    }

    /**
     * 充值成功标记为 true 时重置该标记
     * @param refresh 充值成功标记
     */
    private fun onRefreshRequested(refresh: Boolean) {
        if (refresh) {
            // LiveData replays its last value to new observers, so clearing the flag keeps an old
            // true from being handled again.
            rechargeViewModel.resetChargeSuccess()
        }
    }


    /**
     * Delivered on the main thread, where dismissing must happen. The state-loss variant does not
     * throw if state was already saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent) {
        dismissAllowingStateLoss()
    }

    // ==================== Event Callbacks ====================

    private fun onZfbClick(view: View) {
        view.noFastClick {
            startPay(PayChannel.ZFB)
        }
    }

    private fun onWxClick(view: View) {
        view.noFastClick {
            startPay(PayChannel.WX)
        }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * List taps all go through selectItem, which owns the selection state.
     */
    private fun onItemClick(view: View, position: Int) {
        selectItem(position)
    }

}
