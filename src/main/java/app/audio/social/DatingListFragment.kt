/*
 * Shows a paged list of dating items fetched from the audio service, with pull-to-refresh,
 * load-more and scroll-triggered paging. The paging state is shared by onRefresh, onLoadMore, the
 * scroll listener and loadDatingList: page, noMoreData and isLoading. Setup in onViewCreated must
 * run in order: take the message wall view model from the parent, observe view models, build the
 * list, then start the first refresh. A banner above the list is rebound on each teenager-mode
 * change. The message wall is fed both from the parent's view model and from EventBus events.
 */
package app.audio.social

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvidor.ivp.core.api.model.DatingItem
import com.welvidor.ivp.core.api.model.DatingListResponse
import com.welvidor.natives.ivp.audio.choosevideo.ChooseVideoCallActivity
import com.welvidor.natives.ivp.audio.matching.UserMatchingActivity
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.natives.ivp.mainpage.MainViewModel
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import com.welvidor.rongim.AudioViewModel
import com.welvidor.rongim.msgwall.MessageWallViewModel
import com.welvidor.rongim.msgwall.ReceiveWallMsgEvent
import com.umeng.analytics.MobclickAgent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kp.DatingListBinding
import event.TabSelectedEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.FastClickGuard
import app.common.Logger
import app.home.LoginStateHolder
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import app.chatroom.hilt.ChatRoomViewModel2
import app.dialog.DialogUtils
import app.task.TaskTabs
import app.retry.EmptyResponseMapper
import app.network.ServiceProvider
import bp.ApiObserver

@AndroidEntryPoint
class DatingListFragment : HiltLibFragmentF(), OnRefreshLoadMoreListener {

    private var _binding: DatingListBinding? = null
    /**
     * Throws when read while no view exists, so callbacks that can outlive the view check _binding
     * first.
     */
    private val binding get() = _binding!!

    /**
     * while click event happened, ask for permission
     */
    private lateinit var rxPermissions: com.tbruyelle.rxpermissions3.RxPermissions

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    private lateinit var adapter: DatingListAdapter
    /**
     * Set once a page comes back empty or short, and cleared only by onRefresh. While it is set,
     * the scroll listener stops requesting pages.
     */
    private var noMoreData = false

    /**
     * True from the start of a request until its response or error arrives. It keeps the scroll
     * listener from firing duplicate requests.
     */
    private var isLoading = false

    @Inject
    lateinit var authController: LoginStateHolder

    private val audioViewModel by lazy {
        ViewModelProvider(this)[AudioViewModel::class.java]
    }

    private val mainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    private lateinit var messageWallViewModel: MessageWallViewModel

    /**
     * Lets onTabSelected refresh only while this fragment is resumed.
     */
    private var isResume = false

    /**
     * Current page.
     */
    private var page = 1

    private var showBanner = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Defaults to true when no arguments were passed or the key is absent.
        showBanner = arguments?.getBoolean(SOCIAL_BANNER_KEY) ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays registered from onCreate to onDestroy, so events can arrive while the view is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DatingListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.socialBanner.refreshBanners()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSelected(event: TabSelectedEvent) {
        if (event.index == 0 && isResume) {
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rxPermissions = com.tbruyelle.rxpermissions3.RxPermissions(this)

        // The cast fails unless the parent fragment is a SocialContainerFragment.
        messageWallViewModel = (parentFragment as SocialContainerFragment).messageWallViewModel

        // The message wall observes the fragment's lifecycle, not the view's lifecycle.
        lifecycle.addObserver(binding.messageWall)

        observeViewModels()
        setupList()
        onRefresh(binding.refreshLayout)
    }

    private fun observeViewModels() {
        mainViewModel.teenagerMode.observe(viewLifecycleOwner) {
            updateBackground(it)
            bindBanner(it)
        }
        audioViewModel.authRequired.observe(viewLifecycleOwner) {
            // Any emission shows the dialog, whatever value it carries.
            DialogUtils.showBalanceInsufficientDialog(requireContext())
        }

        messageWallViewModel.latestMessage.observe(viewLifecycleOwner) { message ->
            binding.messageWall.setMessage(message, false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupList() {
        binding.refreshLayout.apply {
            setEnableRefresh(true)
            setRefreshHeader(ImRefreshHeader(context))
            setOnRefreshLoadMoreListener(this@DatingListFragment)
        }
        adapter = DatingListAdapter().apply {
            setActionListener { viewId, userId ->
                if (!FastClickGuard.isFastDoubleClick(viewId)) {
                    checkVideoPermissions(rxPermissions, {
                        audioViewModel.inviteCall(userId.toString(), true)
                    })
                }
            }
            setOnItemClickListener { _, position ->
                val item = this@DatingListFragment.adapter.data[position] as DatingItem
                SocialProfileActivity.start(requireContext(), item.userId)
            }
        }
        binding.recyclerView.apply {
            setOnTouchListener { _, _ ->
                false
            }
            adapter = this@DatingListFragment.adapter
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = manager.findLastVisibleItemPosition()
                    // Fires when scrolling settles on the last row. With an empty adapter, both
                    // sides are -1, so it fires too unless noMoreData or isLoading is set.
                    if (lastVisibleItem == this@DatingListFragment.adapter.itemCount - 1
                        && !noMoreData && !isLoading
                    ) {
                        onLoadMore(binding.refreshLayout)
                    }
                }
            })
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The pre-increment keeps page equal to the page being requested. onError relies on this
        // to roll back.
        loadDatingList(++page)
    }

    private fun startAudioMatch() {
        MobclickAgent.onEvent(context, "voice_match_entry_clicked")

        checkAudioPermission({
            UserMatchingActivity.start(requireContext(), isVideo = false)
        })
    }

    private fun startVideoMatch() {
        if (!realCertStatusManager.checkAndShowDialog(
                requireContext(),
                childFragmentManager,
                RealCertTrigger.LAUNCH_VIDEO_MATCH
            )
        ) {
            checkVideoPermissions(rxPermissions, {
                Logger.i("start UserMatchingActivity")
                UserMatchingActivity.start(requireContext(), isVideo = true)
            })
        }
    }

    private fun markNoMoreData() {
        noMoreData = true
        binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun loadDatingList(pageNo: Int = 1) {
        // Set before the request goes out so the scroll listener cannot start a second request.
        isLoading = true
        val map = HashMap<String, Any>()
        map["pageSize"] = PAGE_SIZE
        map["pageNo"] = pageNo
        ServiceProvider.getAudioService()
            .getDatingList(ServiceProvider.createRequestBody(map))
            .compose(EmptyResponseMapper())
            .subscribe(object : ApiObserver<DatingListResponse>() {
                override fun onNext(response: DatingListResponse) {
                    isLoading = false
                    // isLoading is reset before this check, so the flag is never stuck if the view
                    // died mid-request.
                    if (_binding == null) return
                    binding.refreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                    if (pageNo == 1) {
                        // Only page 1 clears the list, so a refresh replaces the contents and
                        // later pages append.
                        adapter.clear()
                    }
                    if (response.list.isEmpty()) {
                        markNoMoreData()
                    } else if (response.list.size < PAGE_SIZE) {
                        // With PAGE_SIZE 20, a reply of 12 items is appended and then paging ends.
                        addItems(response.list)

                        // a short page is the last one
                        markNoMoreData()
                    } else {
                        addItems(response.list)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    isLoading = false
                    // The rollback happens only if this request is still the latest. For example,
                    // a failed page 3 sets page back to 2, so the next load asks for 3 again. If a
                    // refresh has since reset page to 1, a late failure from page 3 leaves page
                    // untouched.
                    if (pageNo > 1 && pageNo == page) {
                        page--
                    }
                    if (_binding == null) return
                    binding.refreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets all paging state and re-enables load-more before fetching page 1, undoing any
        // earlier markNoMoreData.
        page = 1
        noMoreData = false
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableAutoLoadMore(true)
        loadDatingList()
    }

    private fun bindBanner(isTeenagerMode: Boolean) {
        // The banner is wired only when it is enabled and the login holder reports a logged-out
        // state. In every case, the unread-count observer below is still rebound.
        if (showBanner && authController.isLoggedOut()) {
            binding.socialBanner.setIdentity(isTeenagerMode)

            if (isTeenagerMode) {
                // When the host banner view is null, no callbacks are set.
                binding.socialBanner.hostBannerView?.let {
                    viewLifecycleOwner.lifecycle.addObserver(it)

                    it.onVideoMatchClicked = {
                        startVideoMatch()
                    }

                    it.onAudioMatchClicked = {
                        startAudioMatch()
                    }

                    it.onNavTask = {
                        TaskTabs.showTaskDialog(childFragmentManager)
                    }
                }
            } else {
                // This banner gets only video match and task callbacks. Video goes straight to
                // choosing a call, skipping the real-person check and permission request used by
                // startVideoMatch.
                binding.socialBanner.userBannerView?.let {
                    it.onVideoMatchClicked = {
                        ChooseVideoCallActivity.startActivity(requireContext())
                    }

                    it.onNavTask = {
                        TaskTabs.showTaskDialog(childFragmentManager)
                    }
                }
            }
        }

        // bindBanner runs on every teenager-mode emission, so the previous observer is removed
        // before registering again.
        chatRoomInMemoryDatasource.unreadCountText.removeObservers(viewLifecycleOwner)
        // Each emitted unread-count text is pushed into the banner.
        chatRoomInMemoryDatasource.unreadCountText.observe(viewLifecycleOwner) {
            binding.socialBanner.updateCount(it)
        }
    }

    private fun updateBackground(isTeenagerMode: Boolean) {
        // Teenager mode gets a light grey background, and other users get white.
        binding.root.setBackgroundColor(
            if (isTeenagerMode) Color.parseColor("#F8F8F8") else Color.WHITE
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWallMessage(event: ReceiveWallMsgEvent) {
        // Events can arrive after onDestroyView because registration lasts until onDestroy.
        if (_binding == null) return
        binding.messageWall.onReceiveMessage(event.model)
    }

    // 添加全部items
    private fun addItems(list: List<DatingItem>) {
        // Duplicates are skipped by equality against the current data. This is linear per item, so
        // overlapping pages do not show an item twice.
        list.forEach { datingItem ->
            if (!adapter.data.contains(datingItem)) {
                adapter.addItem(datingItem)
            }
        }
    }

    companion object {

        /**
         * Used both as the requested page size and as the threshold below which a page is treated
         * as the last one.
         */
        private const val PAGE_SIZE = 20

        /**
         * Used to read the banner flag in onAttach.
         */
        const val SOCIAL_BANNER_KEY = "social_banner"

        @JvmStatic
        fun newInstance(showBanner: Boolean = true): DatingListFragment {
            val fragment = DatingListFragment()
            val bundle = Bundle()
            bundle.putBoolean(SOCIAL_BANNER_KEY, showBanner)
            fragment.arguments = bundle
            return fragment
        }
    }
}
