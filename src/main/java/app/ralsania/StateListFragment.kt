/*
 * Shows a RecyclerView list of RalsaNia items. The list's kind comes from the "state_list"
 * argument, a SocialPageType name that is NORMAL by default. Item callbacks from RalsaNiaAdapter
 * become view-model calls, activity launches, dialogs and in-place edits of the adapter's current
 * list. Pages arrive through RalsaNiaViewModel.pagedStates, while trigger LiveData from both view
 * models and EventBus events patch single items and call notifyItemChanged instead of reloading.
 * One MediaPlayer plays one item's voice clip at a time, tracked by playingPosition, and a Timer
 * advances a millisecond counter to show elapsed seconds. binding exists only after onCreateView,
 * and stateAdapter only after setupRecyclerView in onViewCreated.
 */
package app.ralsania

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.statedetail.di.DeleteCommentEvent
import app.common.Logger
import app.common.ToastUtils
import app.common.isInBounds
import app.dialog.DialogUtils
import event.TabSelectedEvent
import event.TabReselectedEvent
import `is`.showUploadPrompt
import app.im.util.ActivityStackManager
import app.social.UserIdentityHelper
import app.user.IMUserRepository
import com.welvidor.natives.ivp.audio.greet.GreetingViewModel
import com.welvidor.natives.ivp.common.bean.event.MainPageRefreshEvent
import com.welvidor.natives.ivp.common.bean.event.RefreshConversationListEvent
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.natives.ivp.ralsania.data.RalsaNia
import com.welvidor.natives.ivp.statedetail.StateDetailActivity
import com.welvidor.rongim.conversation.ConversationActivity
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import app.ralsania.databinding.FragmentStateFeedBinding
import widget.ConfirmDialog as BottomMenuDialog

/**
 * 动态
 */
@AndroidEntryPoint
class StateListFragment : HiltFragment(), RalsaNiaListener {

    /**
     * Created in setupRecyclerView. Every list patch below mutates items of its currentList in
     * place and then notifies the changed position.
     */
    private lateinit var stateAdapter: RalsaNiaAdapter
    private lateinit var binding: FragmentStateFeedBinding
    /**
     * Set only when viewModel.shouldRefreshOnStart() is true. Its banner rows then sit before the
     * state rows in a ConcatAdapter.
     */
    private var greetingAdapter: RalsaNiaBannerAdapter? = null
    private var viewCreated = false
    private var resumed = false
    /**
     * Name of a SocialPageType. It decides whether pull-to-refresh is on, what a tap does, which
     * EventBus events apply and whether the empty hint text is set.
     */
    private var stateType: String = ""
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Index into stateAdapter.currentList of the item whose clip is loaded, or -1 while no
     * MediaPlayer has been created; onReplyClicked branches on it.
     */
    private var playingPosition = -1
    /**
     * Elapsed milliseconds counted by the timer; after start it is not read back from the player.
     */
    private var playPosition = 0
    private var positionTimer: Timer? = null
    /**
     * Remembered from the last onLikeChanged so markCurrentUserPlaying can match items by user id
     * when a greeting send succeeds.
     */
    private var targetUserId = -1

    @Inject
    lateinit var vmFactory: RalsaNiaViewModel.RalsaNiaViewModelFactory

    @Inject
    lateinit var remoteUserDatasource: IMUserRepository

    /**
     * The factory passes the fragment arguments as default args, so the SavedStateHandle starts
     * with "state_list", "state_item" and "userId" from newInstance. The unchecked cast holds
     * because viewModels<RalsaNiaViewModel> only ever requests RalsaNiaViewModel.
     */
    private val viewModel by viewModels<RalsaNiaViewModel> {
        object : AbstractSavedStateViewModelFactory(this@StateListFragment, arguments) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T = vmFactory.create(handle) as T
        }
    }

    /**
     * Scoped to this fragment with the default factory and created on first access, in
     * observeViewModels or onLikeChanged.
     */
    private val greetingViewModel: GreetingViewModel by lazy {
        ViewModelProvider(this).get(GreetingViewModel::class.java)
    }

    /**
     * Registered as a property initializer because the result API must be registered before the
     * fragment is created; detail-screen results come back to handleStateUpdateResult.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleStateUpdateResult(
                it
            )
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing bundle or key falls back to NORMAL, so stateType is not empty after attach.
        stateType = arguments?.getString("state_list") ?: DEFAULT_TYPE.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the subscriber methods below receive events for
        // the whole fragment lifetime, not just while a view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStateFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNeedRefresh(event: MainPageRefreshEvent) {
        // Asks the view model to invalidate its data source; new pages then arrive through
        // pagedStates.
        reloadStates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteComment(event: DeleteCommentEvent) {
        // Only the list hosted on the detail page adjusts comment counts.
        if (stateType != SocialPageType.DETAIL.name) {
            return
        }
        Logger.i("stateId: ${event.stateId}")
        removeCommentCount(event.stateId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the timer thread, whose posted ticks query the player, before the player is
        // released.
        positionTimer?.cancel()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Leaving the screen pauses any clip and stops the timer; onResume does not restart
        // playback.
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabReselected(event: TabReselectedEvent) {
        // Tab index 1 reselected while this fragment is resumed starts the refresh animation,
        // whose listener then calls reloadStates.
        if (event.index == 1 && resumed) {
            binding.refreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSelected(event: TabSelectedEvent) {
        if (event.index == 1) {
            refreshOnUserTab()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        showEmptyHintForFollow()
        // LiveData delivers to these observers only once the view lifecycle is started, by which
        // time setupRecyclerView below has created stateAdapter.
        observeViewModels()
        setupRecyclerView()
    }

    override fun onItemClicked(stateItem: RalsaNia) {
        // Outside the detail page a tap opens the detail screen for that state, and the edited
        // item comes back through handleStateUpdateResult; on the detail page it opens the
        // keyboard instead.
        if (stateType != SocialPageType.DETAIL.name) {
            val intent = Intent(requireContext(), StateDetailActivity::class.java)
            intent.putExtra("state_id", stateItem.stateId)
            activityLauncher.launch(intent)
            return
        }
        val activity = activity as? StateDetailActivity
        activity?.showKeyboard()
    }

    override fun onLikeChanged(position: Int, userId: Int) {
        targetUserId = userId
        // A missing list or out-of-range position does nothing.
        if (stateAdapter.currentList?.isInBounds(position) == true) {
            val userSex = stateAdapter.currentList?.get(position)?.gender
            // 身份不符时不能打招呼
            if (userSex == "女" == UserIdentityHelper.isCurrentAlias()) {
                ToastUtils.show("身份不符无法打招呼")
                return
            }
            greetingViewModel.greet(targetUserId)
        }
    }

    override fun onFollowChanged(position: Int, userId: Int) {
        // The id is formatted with the opposite of the current alias flag before lookup. The chat
        // opens only if the fragment still has an activity when the callback runs.
        val conversationUserId = UserIdentityHelper.formatId(userId, !UserIdentityHelper.isCurrentAlias())
        remoteUserDatasource.fetchUser(conversationUserId) { imUser ->
            activity?.let {
                ConversationActivity.start(it, imUser)
            }
        }
    }

    override fun onReplyClicked(position: Int, url: String) {
        // Example: clip 3 is loaded and item 5 is tapped. Item 3 is reset to 0 seconds,
        // playingPosition becomes 5, and the existing player loads the new url; tapping 3 again
        // instead would toggle pause and play.
        when (playingPosition) {
            -1 -> {
                playingPosition = position
                preparePlayer(url)
            }
            position -> {
                togglePlayback()
            }
            else -> {
                resetPlayingState(playingPosition)
                playingPosition = position
                switchPlayback(url)
            }
        }
    }

    override fun onDeleteClicked(position: Int) {
        showReportDialog(requireContext()) {
            // The view model receives the adapter position, not a state id, and only when the
            // first menu entry is chosen.
            viewModel.report(position)
        }
    }

    override fun onMoreClicked(stateId: Int) {
        viewModel.followUser(stateId)
    }

    override fun onAvatarClicked(stateId: Int) {
        viewModel.unfollowUser(stateId)
    }


    private fun showEmptyHintForFollow() {
        if (stateType != SocialPageType.FOLLOW.name) {
            return
        }

        binding.emptyHint.text = "暂无动态"
    }

    private fun openBugSvipPage(url: String) {
        // Only this exact banner link opens the SVIP dialog; any other link is ignored.
        if (url != "apps://bugSvip") {
            return
        }
        ActivityStackManager.showSvipDialog(childFragmentManager)
    }


    @Suppress("DEPRECATION")
    private fun setupRecyclerView() {
        binding.refreshLayout.apply {
            // The user, mine and detail lists cannot be pulled to refresh, while every other type
            // gets ImRefreshHeader; load-more is off for all types.
            if (stateType == SocialPageType.USER.name ||
                stateType == SocialPageType.MINE.name ||
                stateType == SocialPageType.DETAIL.name
            ) {
                setEnableRefresh(false)
            } else {
                setEnableRefresh(true)
                setRefreshHeader(ImRefreshHeader(context))
            }
            setOnRefreshListener {
                reloadStates()
            }
            setEnableLoadMore(false)
        }

        stateAdapter = RalsaNiaAdapter(stateType, childFragmentManager)
        stateAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                Logger.i("onItemRangeInserted: $positionStart")
                // scrollToPosition works in RecyclerView positions, so when banners are shown,
                // position 0 is the first banner row.
                if (positionStart == 0 || positionStart == 20) {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        })

        stateAdapter.setListener(this)
        // Without an item animator, the frequent notifyItemChanged calls from the progress timer
        // redraw rows without change animations.
        binding.recyclerView.itemAnimator = null
        // The same check decides whether banners are loaded and whether they are shown above the
        // states.
        binding.recyclerView.adapter = if (viewModel.shouldRefreshOnStart()) {
            viewModel.loadBanners()
            greetingAdapter = RalsaNiaBannerAdapter(this) {
                openBugSvipPage(it)
            }
            // The non-null assertion holds because greetingAdapter was assigned in the statement
            // just above.
            ConcatAdapter(greetingAdapter!!, stateAdapter)
        } else {
            stateAdapter
        }

        binding.recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (stateType == SocialPageType.DETAIL.name) {
                    // On the detail page every scroll-state change, including going idle, posts an
                    // OnStateListScrollEvent.
                    EventBus.getDefault().post(OnStateListScrollEvent())
                }
            }
        })
    }

    private fun refreshOnUserTab() {
        // Tab events can arrive before onCreateView has set binding, so the method returns without
        // doing anything.
        if (!::binding.isInitialized) {
            return
        }
        val refreshItemPosition =
            (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // Reloads when the first item is not fully visible; -1, meaning none is fully visible,
        // also reloads. Already at the top, nothing happens.
        if (refreshItemPosition != 0) {
            Logger.i("refresh social list on user tab")
            reloadStates()
            binding.recyclerView.scrollToPosition(0)
        }
    }

    private fun markStateFollowed(stateId: Int) {
        // Every item with this state id gets deleted set to true and is redrawn; items are not
        // removed from the list.
        stateAdapter.currentList?.let { list ->
            list.forEachIndexed { position, ralsaNia ->
                if (ralsaNia.stateId == stateId) {
                    list[position]?.let {
                        it.deleted = true
                        stateAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    fun reloadStates() {
        // Same path as pull-to-refresh; the refresh indicator stops once pagedStates or the load
        // state reports back.
        viewModel.invalidateDataSource()
    }

    private fun observeViewModels() {
        viewModel.pagedStates.observe(viewLifecycleOwner) { states ->
            stateAdapter.submitList(states)
            binding.refreshLayout.finishRefresh()
            // An empty page shows emptyHint, whose text is set in code only for the follow list.
            binding.emptyHint.visibility = if (states.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { state ->
            if (state == LoadState.DONE || state == LoadState.ERROR) {
                binding.refreshLayout.finishRefresh()
            }
        }
        // Ids of -1 or below are ignored.
        // followTriggers fires after a like, unfollowTriggers after a delete.
        viewModel.followTriggers.observe(viewLifecycleOwner) { stateId ->
            if (stateId > -1) {
                markStateGreeted(stateId)
            }
        }
        viewModel.unfollowTriggers.observe(viewLifecycleOwner) { stateId ->
            if (stateId > -1) {
                markStateFollowed(stateId)
            }
        }
        greetingViewModel.sendSuccessLiveData.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                markCurrentUserPlaying()
                EventBus.getDefault().post(RefreshConversationListEvent())
            }
        }
        greetingViewModel.uploadGreetingEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                showUploadPrompt(requireContext())
            }
        }
        greetingViewModel.insufficientBalanceEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                context?.run { DialogUtils.showDialog(this, "您的余额不足，充值后就可以立即发起打招呼别让ta等太久哦～。") }
            }
        }
        viewModel.banners.observe(viewLifecycleOwner) { banners ->
            greetingAdapter?.let {
                // The banner list is replaced in place and fully redrawn.
                it.bannerList.clear()
                it.bannerList.addAll(banners)
                it.notifyDataSetChanged()
            }
        }
    }

    private fun markCurrentUserPlaying() {
        // Matching is by user id, so every state from that user is marked, not only the tapped
        // one.
        stateAdapter.currentList?.let { list ->
            list.forEachIndexed { position, ralsaNia ->
                if (ralsaNia.userId == targetUserId) {
                    list[position]?.let {
                        it.hasGreeting = true
                        stateAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    private fun markStateGreeted(stateId: Int) {
        stateAdapter.currentList?.let { list ->
            list.forEachIndexed { position, ralsaNia ->
                if (ralsaNia.stateId == stateId) {
                    // Each matching item gets hasLike, and likeNum goes up by one, e.g. 7 becomes
                    // 8. A StateDetailActivity host also receives the item as its state.
                    val item = list[position]
                    item?.run {
                        hasLike = true
                        likeNum++
                        stateAdapter.notifyItemChanged(position)
                    }
                    val stateActivity = (activity as? StateDetailActivity)
                    stateActivity?.state = item
                }
            }
        }
    }

    private fun removeCommentCount(stateId: Int) {
        stateAdapter.currentList?.let { list ->
            list.forEachIndexed { position, ralsaNia ->
                if (ralsaNia.stateId == stateId) {
                    list[position]?.let {
                        // Example: commentNum 3 becomes 2 for each item with the deleted comment's
                        // state id.
                        it.commentNum = it.commentNum - 1
                        stateAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    private fun updatePlayingState(playing: Boolean) {
        stateAdapter.currentList?.let { list ->
            if (playingPosition > -1 && list.size > playingPosition) {
                list[playingPosition]?.run {
                    voicePlaying = playing
                }
                stateAdapter.notifyItemChanged(playingPosition)
            }
        }
    }

    private fun resetPlayingState(position: Int) {
        stateAdapter.currentList?.let { list ->
            if (position in 0..list.lastIndex) {
                list[position]?.apply {
                    voicePlayingSeconds = 0
                    voicePlaying = false
                    // The notification is queued on the RecyclerView, so it runs after the current
                    // call returns.
                    binding.recyclerView.post {
                        stateAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    private fun updatePlayingStateCount(count: Int) {
        // Captures the position at tick time. The posted block drops the update if another item
        // has started since, if playback stopped, or if the list has become too short.
        val position = playingPosition
        // This runs on the Timer's background thread, so the item update and adapter notification
        // are posted to the RecyclerView's thread.
        binding.recyclerView.post {
            stateAdapter.currentList?.let { list ->
                if (position == playingPosition && mediaPlayer?.isPlaying == true &&
                    position >= 0 && position < list.size
                ) {
                    list[position]?.run {
                        voicePlayingSeconds = count
                        stateAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    // 每 50ms 累加播放进度，满整秒时刷新当前条目的已播放秒数
    private fun startPositionTimer() {
        // Starts from the player's current position, so resuming after a pause continues the count
        // instead of restarting it.
        playPosition = mediaPlayer?.currentPosition ?: 0
        // A new Timer is created on each start; pausePlayback and resetPlayback cancel the
        // previous one.
        positionTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    playPosition += 50
                    val count = playPosition / 1000
                    Logger.i("currentPosition $playPosition")
                    // Only ticks in the first 50 ms of a second push the count. Starting at 0, the
                    // tick at 1000 gives count 1 with remainder 0, and the tick at 1050 has
                    // remainder 50 and pushes 1 again; 1100 pushes nothing.
                    if (count > 0 && playPosition % 1000 <= 50) {
                        updatePlayingStateCount(count)
                    }
                }
            }, 0, 50)
        }
    }

    private fun startPlayback() {
        mediaPlayer?.run {
            // Starting only when not already playing keeps a second timer from running alongside
            // the first.
            if (!isPlaying) {
                start()
                startPositionTimer()
                updatePlayingState(true)
            }
        }
    }

    private fun pausePlayback() {
        positionTimer?.cancel()
        mediaPlayer?.run {
            if (isPlaying) {
                pause()
                updatePlayingState(false)
            }
        }
    }

    private fun switchPlayback(url: String) {
        // Does nothing when no player exists. playingPosition already points at the new item here,
        // so resetPlayback clears that item's seconds; the listeners set in preparePlayer start it
        // once prepareAsync completes.
        mediaPlayer?.run {
            resetPlayback()
            reset()
            setDataSource(url)
            prepareAsync()
        }
    }

    private fun resetPlayback() {
        resetPlayingState(playingPosition)
        playPosition = 0
        positionTimer?.cancel()
        // Rewinds so that a later start of the same item begins at zero, matching playPosition.
        mediaPlayer?.seekTo(0)
    }

    private fun togglePlayback() {
        mediaPlayer?.run {
            if (isPlaying) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }
    }

    private fun preparePlayer(url: String) {
        // Created only for the first tapped clip; later clips reuse it through switchPlayback
        // until onDestroy releases it.
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.run {
                setDataSource(url)
                // Playback, the timer and the playing flag start only once asynchronous
                // preparation completes.
                setOnPreparedListener { startPlayback() }
                setOnCompletionListener {
                    Logger.debug("OnCompletion $url ")
                    // At the end the item shows 0 seconds and the player rewinds, but
                    // playingPosition keeps the item, so tapping it again takes the toggle branch
                    // and plays from the start.
                    resetPlayback()
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            Logger.e(e.toString())
            mediaPlayer?.release()
            mediaPlayer = null
            playingPosition = -1
        }
    }

    private fun handleStateUpdateResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The detail screen is expected to return the edited item under "updated_state"; a
            // missing extra or another result code changes nothing.
            val state = result.data?.getParcelableExtra<RalsaNia>("updated_state")
            state?.let {
                applyStateUpdate(it)
            }
        }
    }

    /**
     * Copies only the like flag and count from the returned item; its other fields are ignored.
     */
    private fun applyStateUpdate(state: RalsaNia) {
        stateAdapter.currentList?.let { list ->
            list.forEachIndexed { position, ralsaNia ->
                if (ralsaNia.stateId == state.stateId) {
                    list[position]?.let {
                        it.hasLike = state.hasLike
                        it.likeNum = state.likeNum
                        stateAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Entry 0 runs onReport, and either entry dismisses the dialog.
     */
    fun showReportDialog(context: Context, onReport: () -> Unit) {
        val menuDialog = BottomMenuDialog.Builder(context)
            .addItem("举报")
            .addItem("取消")
            .setOnItemClickListener { dialog, _, position, _ ->
                if (position == 0) {
                    onReport()
                }
                dialog.dismiss()
            }
            .build()
        menuDialog.show()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            type: SocialPageType = DEFAULT_TYPE,
            stateItem: RalsaNia? = null,
            userId: Int? = null
        ): StateListFragment {
            // Optional values that are null are left out of the bundle rather than stored.
            return StateListFragment().apply {
                arguments = Bundle().apply {
                    putString("state_list", type.name)
                    stateItem?.let { putParcelable("state_item", it) }
                    userId?.let { putInt("userId", it) }
                }
            }
        }

        /**
         * Fallback type for both newInstance and onAttach.
         */
        val DEFAULT_TYPE = SocialPageType.NORMAL
    }
}
