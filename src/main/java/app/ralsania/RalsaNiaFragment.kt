/*
 * Hosts a two-tab ViewPager2 of state lists under a title bar placed below an immersive status
 * bar, along with a publish button and a red-packet banner. onViewCreated sets up immersion, the
 * observers, the tabs and the click handler, in that order. MainViewModel's teenagerMode tints the
 * pager background, and ChatRoomViewModel2 drives showing and hiding the banner. The fragment is
 * registered on EventBus only between onStart and onStop, so tab-selection events arrive only
 * while it is started.
 */
package app.ralsania

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.chatroom.hilt.ChatRoomViewModel2
import app.common.Logger
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import app.databinding.FragmentRalsaNiaBinding
import event.TabSelectedEvent
import app.home.LoginStateHolder
import app.conversation.MessageUiModel.RedPacketModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.natives.ivp.mainpage.MainViewModel
import com.welvidor.natives.ivp.statepublish.StatePublishActivity
import com.welvidor.rongim.redpacket.RedPacketBannerManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class RalsaNiaFragment : HiltBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! below assumes it is called
     * between those two points.
     */
    private var binding: FragmentRalsaNiaBinding? = null

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    @Inject
    lateinit var authController: LoginStateHolder

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    /**
     * Created lazily on the first red packet and cleared in onDestroyView, so a recreated view
     * builds a new manager on its own banner container.
     */
    private var redPacketBannerManager: RedPacketBannerManager? = null

    private var pagerController: com.tbruyelle.rxpermissions3.RxPermissions? = null
    /**
     * Scoped to the activity, so it shares one MainViewModel instance with the activity; first
     * access needs the fragment attached, because requireActivity throws otherwise.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    companion object {
        @JvmStatic
        fun newInstance(): RalsaNiaFragment {
            return RalsaNiaFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentRalsaNiaBinding = FragmentRalsaNiaBinding.inflate(inflater, container, false)
        binding = fragmentRalsaNiaBinding
        return fragmentRalsaNiaBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        redPacketBannerManager = null
    }

    /**
     * Starts false and becomes true in onViewCreated; setImmersionMode returns early while it is
     * false, which keeps it from touching a binding that does not exist yet.
     */
    private var immersionEnabled = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelected(event: TabSelectedEvent) {
        // Only events whose index is 1 re-apply the status bar settings, and every other index is
        // ignored.
        if (event.index == 1) {
            setImmersionMode()
        }
    }

    override fun onStart() {
        super.onStart()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before setImmersionMode below, or that first call would return without
        // applying anything.
        immersionEnabled = true
        pagerController = com.tbruyelle.rxpermissions3.RxPermissions(this)
        setImmersionMode()
        observeViewModel()
        initTabs()
        initEvent()
    }

    private fun observeViewModel() {
        // All three observers use viewLifecycleOwner, so they stop at onDestroyView, before their
        // handlers could reach the nulled binding.
        viewModel.teenagerMode.observe(viewLifecycleOwner) {
            onAliasChanged(it)
        }
        // 监听红包
        chatRoomInMemoryDatasource.newRedPacket.observe(viewLifecycleOwner) { redPacket ->
            onRedPacketChanged(redPacket)
        }
        // 监听是否在聊天室
        chatRoomInMemoryDatasource.inChatRoom.observe(viewLifecycleOwner) {
            handleInRoomChanged(it)
        }
    }

    // 处理 alias 字段变更
    private fun onAliasChanged(alias: Boolean) {
        // 改变 @id/viewPager 的背景色
        setTabBackground(alias)
    }

    // 处理红包变更
    private fun onRedPacketChanged(redPacket: RedPacketModel?) {
        // The banner is only handled when isLoggedIn() returns false; while it returns true,
        // packets are ignored.
        if (authController.isLoggedIn()) {
            return
        }
        if (redPacket == null) {
            return
        }
        // The manager is created once per view, on the first non-null packet, and reused for every
        // later packet.
        if (redPacketBannerManager == null) {
            redPacketBannerManager = RedPacketBannerManager(
                binding!!.redPacketBannerContainer
            ).also {
                // Observing the view lifecycle lets the manager follow the view it was built on.
                viewLifecycleOwner.lifecycle.addObserver(it)
            }
        }
        redPacketBannerManager!!.show(redPacket)
    }

    // 处理在聊天房间变更
    private fun handleInRoomChanged(inChatRoom: Boolean) {
        if (inChatRoom) {
            // Entering a room hides the banner, but leaving one does not show it again; only a new
            // packet does.
            redPacketBannerManager?.hide()
        }
    }

    private fun onPublishStateClick(v: View) {
        // A true result means the certification check stopped the action, so the publish screen is
        // not opened.
        if (realCertStatusManager.checkAndShowDialog(requireContext(), childFragmentManager, RealCertTrigger.PUBLISH_STATE)) {
            return
        }
        StatePublishActivity.start(requireContext())
    }

    private fun setImmersionMode() {
        Logger.i("setImmersionMode: $immersionEnabled")
        if (!immersionEnabled) {
            return
        }
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0f).init()
        // Pads the title bar so that it sits below the status bar.
        ImmersionBar.setTitleBar(this, binding!!.titleBar)
    }

    private fun initTabs() {
        setupTabs()
    }

    private fun setupTabs() {
        binding!!.let {
            it.tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT))
            // A new adapter is built for each view, and FragmentStateAdapter(this) keeps the page
            // fragments as children of this fragment.
            it.viewPager.adapter = RalsaNiaPagerAdapter(this)
            // attach() must run after the pager has its adapter; the mediator calls bindTabTitle
            // once for each page.
            TabLayoutMediator(it.tabLayout, it.viewPager) { tab, position ->
                bindTabTitle(tab, position)
            }.attach()
        }
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // Tab positions index TabTitles.TAB_TITLES; the pager's item count uses the same list, so
        // positions stay in range.
        tab.setText(TabTitles.TAB_TITLES[position])
    }

    private fun setTabBackground(alias: Boolean) {
        // teenagerMode true gives #F8F8F8 and false gives white, applied to the pager.
        val backgroundColor = if (alias) Color.parseColor("#F8F8F8") else Color.WHITE
        binding!!.viewPager.setBackgroundColor(backgroundColor)
    }

    private fun initEvent() {
        binding!!.publishButton.setOnClickListener(::onPublishStateClick)
    }
}
