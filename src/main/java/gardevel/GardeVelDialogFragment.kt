/*
 * Shows a dialog anchored to the bottom of the screen where the user picks a card level and pays
 * through the wxPay or alipayPay button. onViewCreated registers LiveData observers and then
 * starts loading. Page data fills a ViewPager of privileges with tabs and a Compose list of
 * prices. Tapping a price stores its FateLevel in cardLevel, and recharge reads it to send a pay
 * request to the host BaseRechargeActivity. The binding exists only between onCreateView and
 * onDestroyView.
 */
package gardevel

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.pay.BaseRechargeActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvidor.ivp.core.api.model.SeekVipPrivilegeItem
import com.welvidor.natives.ivp.common.pay.PayWayViewModel
import com.welvidor.natives.ivp.mainpage.fate.card.GardeVelViewModel
import app.common.Logger
import app.common.ToastUtils
import app.common.noFastClick
import dagger.hilt.android.AndroidEntryPoint
import databinding.GardeVelDialogBinding
import fate.GardeVelPageModel
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.hilt.pay.PayChannel
import app.social.UserStore
import xiyuan.yiqizhumeng.com.R

/**
 * @description ： 命运卡 dialog
 */
@AndroidEntryPoint
class GardeVelDialogFragment : GardeVelFragmentBase() {

    /**
     * Cleared in onDestroyView so the fragment does not hold on to the destroyed view hierarchy.
     */
    private var _binding: GardeVelDialogBinding? = null

    /**
     * Throws if it is read outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!

    private val gardeVelViewModel by viewModels<GardeVelViewModel>()
    private val payWayViewModel: PayWayViewModel by viewModels()

    /**
     * Stays null until the user taps a price item, and recharge treats null as missing
     * configuration.
     */
    private var cardLevel: FateLevel? = null

    private fun initEvent() {
        binding.wxPay.setOnClickListener { v -> onWxClick(v) }
        binding.alipayPay.setOnClickListener { v -> onAlipayClick(v) }
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they stop before the binding is cleared.
     */
    private fun observeViewModels() {
        gardeVelViewModel.getGardeVel().observe(viewLifecycleOwner) {
            onPageDataChanged(it)
        }
        // A false value hides the matching pay button.
        payWayViewModel.wxLive.observe(viewLifecycleOwner, ::updateWxVisibility)
        payWayViewModel.zfbLive.observe(viewLifecycleOwner, ::updateAlipayVisibility)
    }

    private fun onWxClick(v: View) {
        noFastClick(v) {
            recharge(PayChannel.WX)
        }
    }

    private fun onAlipayClick(v: View) {
        noFastClick(v) {
            recharge(PayChannel.ZFB)
        }
    }

    private fun onPageDataChanged(data: GardeVelPageModel) {
        setPageData(data)
    }

    private fun updateWxVisibility(visible: Boolean) {
        binding.wxPay.isVisible = visible
    }

    private fun updateAlipayVisibility(visible: Boolean) {
        binding.alipayPay.isVisible = visible
    }

    private fun setPrivilegeItems(privilegeList: List<SeekVipPrivilegeItem>) {
        // Every page-data emission builds a new adapter and tab mediator, which replace the
        // previous ones.
        val adapter = FatePrivilegeAdapter(
            fragment = this,
            privileges = privilegeList
        )
        val viewPager = binding.viewPager
        viewPager.adapter = adapter
        // Keeps two pages on each side of the current one created.
        viewPager.offscreenPageLimit = 2

        // onConfigureTab is empty, so the tabs get no text or icon here.
        TabLayoutMediator(binding.tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            onConfigureTab(
                tab,
                position
            )
        }.attach()
    }

    private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}

    private fun recharge(payChannel: PayChannel) {
        Logger.i("card info: $cardLevel")
        // A local copy lets the null check smart-cast, because the Compose click callback can
        // change the field.
        val cardLevel = cardLevel
        if (cardLevel == null) {
            ToastUtils.show("获取配置信息失败，请稍后再试")
            // Retries the load so that a later tap can succeed.
            loadCardInfo()
            return
        }
        (activity as? BaseRechargeActivity)?.rechargeViewModel?.requestPay(
            payChannel.code,
            cardLevel.prize,
            201,
            dayNum = cardLevel.days
        )
    }

    private fun setPageData(pageModel: GardeVelPageModel) {
        setPrivilegeItems(pageModel.gardeVelPrivilegeList)
        binding.composeView.apply {
            // Ties disposal of the composition to the view tree lifecycle, which matches the
            // binding lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                GardeVelItems(
                    pageModel.gardeVelPriceList,
                    onClick = {
                        cardLevel = it
                    }
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GardeVelDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // A local val allows a smart cast of the inherited dialog property.
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val dialogWindow = dialog.window
            val lp = dialogWindow?.attributes
            // MATCH_PARENT width and bottom gravity stretch the dialog across the bottom of the
            // screen. Reassigning attributes applies the change.
            lp?.width = width
            lp?.gravity = Gravity.BOTTOM
            dialogWindow?.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers are registered before the loads start, so the fragment sees their results.
        observeViewModels()
        initAvatar()
        initEvent()
        loadCardInfo()
        payWayViewModel.loadChargeTypes()
    }

    /**
     * Also called by recharge as a retry when no level is selected.
     */
    private fun loadCardInfo() {
        gardeVelViewModel.loadGardeVel()
    }

    private fun initAvatar() {
        loadAvatar()
    }

    private fun loadAvatar() {
        // The coroutine is cancelled with the view. The user is read on the IO dispatcher, and the
        // image is then loaded on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            val user = withContext(Dispatchers.IO) {
                UserStore.getUser()
            }
            val context = requireContext()
            ImageLoader.loadImage(
                context,
                binding.avatar,
                user.avatarUrl,
                R.drawable.ivp_common_default_avatar_80
            )
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment is created with no arguments bundle.
         */
        fun createInstance(): GardeVelDialogFragment {
            return GardeVelDialogFragment()
        }
    }
}
