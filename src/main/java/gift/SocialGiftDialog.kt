/*
 * Shows a bottom-anchored gift sheet for one IM user, driven by a SocialGiftViewModel taken from
 * the parent ConversationFragment. newInstance packs arguments that onAttach reads back.
 * onCreateView inflates and binds the layout. onViewCreated then attaches LiveData observers that
 * drive tab paging, the low-balance prompt, analytics, recharge navigation, light styling and gift
 * removal. The dialog is registered on EventBus from onCreateView to onDestroyView, so
 * store-change and recharge events reach the view model on the main thread only while a view
 * exists.
 */
package gift

import app.analytics.AnalyticsEvents
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.rongim.R
import com.welvidor.rongim.gift.SocialGift
import app.common.ScreenUtils
import app.conversation.ConversationFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogSocialGiftBinding
import app.im.util.DialogHelper2
import app.im.util.RechargeNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.hilt.pay.show9

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class SocialGiftDialog : GiftTabController() {

    companion object {
        /**
         * The argument keys written here must match those read in onAttach; roomId defaults to an
         * empty string.
         */
        fun newInstance(
            target: IMUser,
            fromNearby: Boolean,
            roomId: String = ""
        ): SocialGiftDialog {
            return SocialGiftDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("target_user", target)
                    putBoolean("from_nearby", fromNearby)
                    putString("roomId", roomId)
                }
            }
        }
    }

    private lateinit var targetUser: IMUser
    private lateinit var binding: DialogSocialGiftBinding
    /**
     * Not created by this dialog; it is assigned in onCreateView from the parent fragment, so
     * reading it before then throws.
     */
    lateinit var viewModel: SocialGiftViewModel
    private var fromNearby: Boolean = false
    private var roomId: String = ""

    override val giftViewModel: GiftViewModel
        get() = viewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing target user fails fast with IllegalArgumentException, because recharge
        // navigation needs its imUserId.
        targetUser = arguments?.getParcelable("target_user")
            ?: throw IllegalArgumentException("should pass target user info")
        fromNearby = arguments?.getBoolean("from_nearby", false) ?: false
        roomId = arguments?.getString("roomId") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NoBackgroundDimDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice without unregistering.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_social_gift, container, false)
        // The cast throws unless this dialog is shown as a child of a ConversationFragment, and
        // the view model instance is the parent's own, so gift state is held there.
        val giftParent = parentFragment as ConversationFragment
        viewModel = giftParent.giftViewModel
        // Bindings follow this dialog's view lifecycle.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog?.window
            if (window != null) {
                // A transparent window background leaves only the layout's own background visible;
                // the sheet spans the screen width and sits at the bottom.
                window.setBackgroundDrawable(ColorDrawable(0))
                val wlp = window.attributes
                wlp.width = ScreenUtils.getScreenWidth(window.context)
                wlp.gravity = Gravity.BOTTOM
                window.setWindowAnimations(R.style.imi_MobUserDialog_anim)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGift(event: GiftEvent) {
        // Removal events drop one gift from the view model, update events reload the stored gifts,
        // and any other GiftEvent is ignored.
        when (event) {
            is RemoveGiftStoreEvent -> viewModel.removeGift(event.gift)
            is UpdateGiftStoreEvent -> {
                viewModel.loadStoreGifts()
            }
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // Runs after observeViewModel, so the observers are already attached when the view model
        // is asked to act.
        viewModel.sendLightGift()
    }

    override fun onGiftClick(gift: SocialGift?) {
        // Stores the clicked gift, possibly null, as the view model's current selection.
        viewModel.selectedGift = gift
    }

    private fun bindGiftTabs(state: SocialGiftPageModel) {
        // Each emitted page model rebuilds the pager, tab layout and indicator through
        // GiftTabController.
        setupGiftPager(state, binding.viewpager2ImGift, binding.tabLayout, binding.indicator)
    }

    private fun onInsufficientBalance(insufficiency: Boolean) {
        if (insufficiency) {
            DialogHelper2.showMessageDialog(
                requireContext(),
                R.string.imi_roller_charge,
                R.string.imi_roller_charge_ok,
                R.string.imi_roller_charge_cancel
            ) { _, _ -> onInsufficientConfirm() }
            // Reported right after the dialog is shown, not when the user answers; only the
            // confirm button leads on to onRechargeClick.
            viewModel.onInsufficientComplete()
        }
    }

    private fun onInsufficientConfirm() {
        viewModel.onRechargeClick()
    }

    private fun onClickSendGift(click: Boolean) {
        // These events carry a boolean, and only true values are reported, tagged with whether the
        // dialog was opened from nearby.
        if (click) AnalyticsEvents.reportSweetSendGift(context, fromNearby)
    }

    private fun onClickRecharge(click: Boolean) {
        if (click) {
            AnalyticsEvents.reportSweetRecharge(context, fromNearby)
            // A true click reports analytics first, then opens the recharge target.
            showSocialTargetDialog()
        }
    }

    private fun showSocialTargetDialog() {
        // The URL is built from the target user's imUserId and handed to show9 as its roomId
        // argument, hosted in the child fragment manager.
        val url = RechargeNavigator.getSocialTarget(targetUser.imUserId)
        show9(
            childFragmentManager, roomId = url
        )
    }

    private fun onLightModeChanged(lightMode: Boolean) {
        // Only a true value restyles the views; false leaves the current styling untouched.
        if (lightMode) applyLightMode()
    }

    private fun onGiftSelected(gift: SocialGift) {
        // Each gift emitted on wxGiftData is removed from the view model.
        viewModel.removeGift(gift)
    }

    private fun observeViewModel() {
        // Every observer is tied to viewLifecycleOwner, so observers detach with the view and are
        // attached again when the view is recreated.
        viewModel.giftStateData.observe(
            viewLifecycleOwner,
            ::bindGiftTabs
        )
        viewModel.insufficient.observe(
            viewLifecycleOwner,
            ::onInsufficientBalance
        )
        viewModel.clickSendGiftEvent.observe(
            viewLifecycleOwner,
            ::onClickSendGift
        )
        viewModel.clickRechargeEvent.observe(
            viewLifecycleOwner,
            ::onClickRecharge
        )
        viewModel.lightMode2.observe(
            viewLifecycleOwner,
            ::onLightModeChanged
        )
        viewModel.wxGiftData.observe(
            viewLifecycleOwner,
            ::onGiftSelected
        )
    }

    private fun applyLightMode() {
        // Recolors the existing views in place: light backgrounds, black tab text and indicator,
        // no stroke around the recharge area, and a multiply color filter on the coin icon.
        binding.contentLayout.setBackgroundColor(Color.parseColor("#FBFBFB"))
        binding.tabLayout.setTabTextColors(Color.BLACK, Color.BLACK)
        binding.tabLayout.setSelectedTabIndicatorColor(Color.BLACK)
        binding.rechargeLayout.setStroke(ColorStateList.valueOf(Color.TRANSPARENT))
        binding.rechargeLayout.setStrokeWidth(0f)
        binding.rechargeLayout.setBackgroundColor(Color.parseColor("#E4E4E4"))
        binding.rechargeText.setTextColor(Color.parseColor("#6C6C6C"))
        binding.coinIcon.setColorFilter(
            Color.parseColor("#FE5989"),
            PorterDuff.Mode.MULTIPLY
        )
        // Gives each tab's custom view the light indicator drawable; tabs without a custom view
        // are skipped by the null-safe calls.
        for (i in 0..binding.indicator.getTabCount()) {
            binding.tabLayout.getTabAt(i)?.customView?.background =
                androidx.core.content.ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.indicator_social_gift_light
                )
        }
    }

    fun loadGifts() {
        // Public hook that only asks the view model to refresh the coin balance.
        viewModel.fetchCoinBalance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeEvent(event: RechargeEvent) {
        // Each RechargeEvent posted while the view exists triggers a coin balance refresh.
        viewModel.fetchCoinBalance()
    }
}
