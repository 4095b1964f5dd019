/*
 * Shows a paged, pull-to-refresh list of nearby users whose rows can send a greeting, open a
 * conversation from the avatar, or play a voice clip. Refresh and load-more pass page numbers to
 * NearbyViewModel, and its LiveData pushes the list, the load state and a load-more flag back into
 * the adapter and the refresh layout. All rows share one MediaPlayer: playingIndex names the row
 * it plays for, and a 50 ms Timer writes that row's progress into its list item. EventBus tab
 * events and auth changes trigger reloads. The binding exists only between onCreateView and
 * onDestroyView, which also releases the player.
 */
package app.audio.social

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import `is`.showUploadPrompt
import app.common.Logger
import app.common.isOutOfBounds
import app.databinding.FragmentNearbyBinding
import app.dialog.DialogUtils
import app.ralsania.LoadState
import event.TabSelectedEvent
import app.event.TabRefreshEvent
import event.TabReselectedEvent
import app.social.UserIdentityHelper
import app.user.IMUserRepository
import com.faceunity.nama.R
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.natives.ivp.audio.greet.GreetingViewModel
import com.welvidor.natives.ivp.common.bean.event.RefreshConversationListEvent
import com.welvidor.natives.ivp.common.widget.ImRefreshHeader
import com.welvidor.rongim.conversation.ConversationActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

@AndroidEntryPoint
class NearbyFragment : HiltAndroidxFragment(), OnRefreshLoadMoreListener {

    companion object {

        /**
         * Stores the type in the arguments under the key "type", defaulting to the value of
         * TYPE_ALL.
         */
        fun newInstance(type: Int = DatingType.TYPE_ALL.value) = NearbyFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }

    private var _binding: FragmentNearbyBinding? = null
    /**
     * Throws when used outside the view lifecycle, so callbacks that can outlive the view check
     * _binding first.
     */
    private val binding: FragmentNearbyBinding
        get() = _binding!!

    private val socialViewModel by viewModels<NearbyViewModel>()
    private val greetingViewModel by viewModels<GreetingViewModel>()

    private lateinit var listAdapter: NearbyAdapter

    @Inject
    lateinit var remoteUserDatasource: IMUserRepository

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    private var mediaPlayer: MediaPlayer? = null
    private var playbackPosition: Int = 0
    private var progressTimer: Timer? = null

    /**
     * Set in onResume and cleared in onPause, so a reselected tab refreshes only while this
     * fragment is in the foreground.
     */
    private var isResumed = false

    /**
     * One-based page counter: load-more raises it before the request, and an error on a later page
     * lowers it again.
     */
    private var page = 1
    /**
     * Row whose greeting is in flight, so the success result can mark that row; a second click
     * before the result overwrites it.
     */
    private var greetingPosition = -1
    /**
     * Row the shared player belongs to, with -1 meaning none.
     */
    private var playingIndex = -1
    /**
     * Read once at construction, then kept in step with the auth LiveData and sent to getData as
     * openP2p.
     */
    private var isAuth = UserIdentityHelper.isAuthenticated()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabNeedRefresh(event: TabRefreshEvent) {
        // Uses binding, which is valid here because the subscription lives from onCreateView to
        // onDestroyView.
        onRefresh(binding.refreshLayout)
    }

    private fun observeViewModels() {
        socialViewModel.nearbyListLiveData.observe(viewLifecycleOwner) { list ->
            listAdapter.submitList(list)
            // A list of 20 items still scrolls to the top, while 21 or more keeps the current
            // scroll position.
            if (list.size > 20) {
                return@observe
            }
            binding.recyclerDating.smoothScrollToPosition(0)
        }

        // Any settled state ends both the refresh and load-more indicators and swaps the loading
        // placeholder for the list.
        socialViewModel.loadStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state != LoadState.LOADING) {
                // A failed later page is asked for again by the next load-more.
                if (state == LoadState.ERROR && page > 1) page--
                binding.refreshLayout.apply {
                    finishRefresh()
                    finishLoadMore()
                }
                setLoading(false)
            }
        }
        // One-shot flag: true disables load-more and false enables it again; onRefresh resets this
        // event state.
        socialViewModel.eventLiveData.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                binding.refreshLayout.setEnableLoadMore(!it)
            }
        }
        // Marks the clicked row as greeted and asks the conversation list to reload.
        greetingViewModel.sendSuccessLiveData.observe(viewLifecycleOwner) {
            if (it.getContentIfNotHandled() == true) {
                markGreetingSent()

                EventBus.getDefault().post(RefreshConversationListEvent())
            }
        }
        greetingViewModel.uploadGreetingEvent.observe(viewLifecycleOwner) { shouldTip ->
            if (shouldTip.getContentIfNotHandled() == true) {
                showUploadPrompt(requireContext())
            }
        }

        greetingViewModel.insufficientBalanceEvent.observe(viewLifecycleOwner) { shouldTip ->
            if (shouldTip.getContentIfNotHandled() == true) {
                context?.let {
                    DialogUtils.showDialog(it, "您的余额不足，充值后就可以立即发起打招呼别让ta等太久哦～。")
                }
            }
        }
        userInMemoryDatasource.auth.observe(viewLifecycleOwner) { isAuth ->
            Logger.i("auth: $isAuth")
            // Only a real change reloads, so an emission equal to the stored value does nothing.
            if (this.isAuth != isAuth) {
                this.isAuth = isAuth
                // 视图可能已销毁，需要先判断 binding 是否存在
                if (_binding != null) {
                    onRefresh(binding.refreshLayout)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        binding.refreshLayout.apply {
            setEnableRefresh(true)
            setRefreshHeader(ImRefreshHeader(context))
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)
            // Pull-down calls onRefresh and reaching the bottom calls onLoadMore on this fragment.
            setOnRefreshLoadMoreListener(this@NearbyFragment)
        }

        listAdapter = NearbyAdapter().apply {
            listener = object : NearbyAdapter.Listener {
                override fun onGreetingClick(position: Int, userId: Int) {
                    greetingPosition = position
                    greetingViewModel.greet(userId)
                }

                override fun onAvatarClick(position: Int, userId: Int) {
                    // Passes the negated alias flag to formatId; the fetched user opens a
                    // conversation only while the fragment still has an activity.
                    val userIdWithAppId =
                        UserIdentityHelper.formatId(userId, !UserIdentityHelper.isCurrentAlias())
                    remoteUserDatasource.fetchUser(userIdWithAppId) {
                        activity?.let { activity ->
                            ConversationActivity.launch(activity, it)
                        }
                    }
                }

                override fun onAudioClick(position: Int, url: String) {
                    playAudio(position, url)
                }
            }
        }
        binding.recyclerDating.apply {
            adapter = listAdapter
            // With no animator, the progress calls to notifyItemChanged redraw rows without change
            // animations.
            itemAnimator = null
            // Returns false, so touches still reach the RecyclerView's normal handling.
            setOnTouchListener { _: View, _: MotionEvent -> false }
        }
    }

    /**
     * Needs a player in the idle state, which a new MediaPlayer or resetPlayer provides. Preparing
     * is async: when it completes, playback starts; when it finishes, the row is marked stopped
     * and the timer ends. A thrown exception is only logged, and the row stays as it was.
     */
    private fun MediaPlayer.preparePlayer(resourceUrl: String) {
        try {
            setDataSource(resourceUrl)
            setOnPreparedListener {
                //资源加载成功
                startPlayback(it)
            }
            setOnCompletionListener {
                //播放完毕
                it.updatePlayingState(isPlaying = false)
                cancelProgressTimer()
            }

            // Returning false makes MediaPlayer call the completion listener, so an error ends the
            // row just like finishing does.
            setOnErrorListener { mp, what, extra ->
                Logger.e("$what, $extra")
                // End playback when error occurs.
                false
            }
            //准备开始播放
            prepareAsync()
        } catch (e: Exception) {
            Logger.e(e.toString())
        }
    }

    /**
     * In both callers the receiver and the argument are the same player.
     */
    private fun MediaPlayer.startPlayback(it: MediaPlayer) {
        start()
        startProgressTimer()
        it.updatePlayingState(isPlaying = true)
    }

    private fun initView() {
        setupRecyclerView()

        binding.loadingLayout.apply {
            loadingText.text = "正在为你搜索附近的人"
            loadingText.setTextColor(ContextCompat.getColor(requireContext(), R.color.imi_text_color))
        }
    }

    /**
     * Seeds the counter from the player's position, then adds 50 on each tick. Starting at 0,
     * ticks 1000 and 1050 both pass the check (remainders 0 and 50) and 1100 does not, so each
     * whole second gives one or two UI updates. The displayed value is read from the player, not
     * from this counter.
     */
    private fun MediaPlayer.startProgressTimer() {
        playbackPosition = currentPosition
        progressTimer = Timer().also {
            Logger.i("new timer $it")
            val task = object : TimerTask() {
                override fun run() {
                    playbackPosition += 50
                    // This timer is not in UI thread
                    if (playbackPosition / 1000 > 0 && playbackPosition % 1000 <= 50) {
                        activity?.runOnUiThread {
                            // Update play progress every second
                            this@startProgressTimer.updatePlayingState(isPlaying = true)
                        }
                    }
                }
            }
            // Runs on the Timer's own thread from the first tick, which is why the update is
            // posted to the UI thread and skipped once there is no activity.
            it.scheduleAtFixedRate(task, 0, 50)
        }
    }

    /**
     * Returns a player bound to a row to the idle state so setDataSource can be called again. The
     * timer is always cancelled.
     */
    private fun MediaPlayer.resetPlayer() {
        if (playingIndex != -1) {
            if (isPlaying) {
                stop()
            }
            reset()
        }
        cancelProgressTimer()
    }

    /**
     * Resuming reuses the prepared source and starts a fresh timer from the current position.
     */
    private fun MediaPlayer.togglePlayback() {
        if (isPlaying) {
            pausePlayback()
        } else {
            startPlayback(this)
        }
    }

    /**
     * Writes the paused position into the row so the row keeps showing its progress; onPause also
     * calls this.
     */
    private fun MediaPlayer.pausePlayback() {
        if (isPlaying) {
            pause()
        }
        cancelProgressTimer()
        updatePlayingState(isPlaying = false)
    }

    /**
     * Creates the shared player lazily. Clicking the playing row again pauses or resumes it.
     * Clicking another row clears the old row, then switches playingIndex before resetting,
     * because resetPlayer only resets when that index is not -1.
     */
    private fun playAudio(index: Int, resourceUrl: String) {
        Logger.i("play index $index: $resourceUrl ")
        (mediaPlayer ?: MediaPlayer().also { mediaPlayer = it }).apply {
            if (playingIndex == index) {
                // 点击了同一个，处理暂停
                togglePlayback()
            } else {
                // 半途切换播放
                seiLastPlayingPlaying(playingIndex)
                playingIndex = index
                resetPlayer()
                preparePlayer(resourceUrl)
            }
        }
    }

    private fun seiLastPlayingPlaying(oldIndex: Int) {
        // Returns early when isOutOfBounds reports the index outside currentList, as it does for
        // -1 when nothing has played yet.
        if (listAdapter.currentList.isOutOfBounds(oldIndex)) return
        val old = listAdapter.currentList[oldIndex]
        Logger.i("reset last: $old")
        // Notifies only when the row actually shows progress or playback.
        if (old.audioPlayingDuration != 0 || old.playing) {
            old.audioPlayingDuration = 0
            old.playing = false
            listAdapter.notifyItemChanged(oldIndex)
        }
    }

    /**
     * Changes the item inside the adapter's current list in place and then redraws that row;
     * progress falls back to 0 when there is no player.
     */
    private fun MediaPlayer.updatePlayingState(isPlaying: Boolean) {
        if (listAdapter.currentList.isOutOfBounds(playingIndex)) return
        val progress = mediaPlayer?.currentPosition ?: 0
        listAdapter.currentList[playingIndex].apply {
            audioPlayingDuration = progress
            playing = isPlaying
        }
        listAdapter.notifyItemChanged(playingIndex)
    }

    private fun markGreetingSent() {
        if (listAdapter.currentList.isOutOfBounds(greetingPosition)) return
        val item = listAdapter.currentList[greetingPosition]
        // Sets the flag on the wrapped item in place; the list is not resubmitted.
        item.item.hasGreeting = 1
        listAdapter.notifyItemChanged(greetingPosition)
    }

    /**
     * Shows either the placeholder or the list, never both.
     */
    private fun setLoading(loading: Boolean) {
        binding.loadingLayout.apply {
            rootPageLoading.visibility = if (loading) View.VISIBLE else View.GONE
            pageLoadingProgress.visibility = if (loading) View.VISIBLE else View.GONE
        }
        // 第一页也使用 page loading 的占位图
        binding.recyclerDating.visibility =
            if (loading) View.GONE else View.VISIBLE
    }

    private fun cancelProgressTimer() {
        // A cancelled Timer cannot be reused, which is why startProgressTimer builds a new one
        // each time.
        progressTimer?.cancel()
        Logger.i("cancel timer: $progressTimer")
    }

    private fun refreshListIfNotTop() {
        if (_binding != null) {
            val manager = binding.recyclerDating.layoutManager as LinearLayoutManager
            // An empty list gives -1, which also counts as not at the top and reloads.
            val firstVisible = manager.findFirstVisibleItemPosition()
            if (firstVisible != 0) {
                Logger.i("refresh social list on user tab")
                onRefresh(binding.refreshLayout)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Registered here and unregistered in onDestroyView, so event handlers that use binding
        // run only while the view exists.
        EventBus.getDefault().register(this)
        _binding = FragmentNearbyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observers, because they submit to listAdapter; the
        // placeholder then stays up until the first settled load state.
        initView()
        observeViewModels()
        setLoading(true)
        onRefresh(binding.refreshLayout)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelProgressTimer()
        // After release the player is dropped and playingIndex goes back to -1, so the next
        // playAudio builds a new player.
        mediaPlayer?.release()
        mediaPlayer = null
        playingIndex = -1
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request; an error rolls it back in the load-state
        // observer.
        page++
        socialViewModel.getData(page, isAuth)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the load-more event so a new flag can be delivered, then requests without a page
        // argument.
        page = 1
        socialViewModel.resetEventState()
        socialViewModel.getData(openP2p = isAuth)
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.pausePlayback()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabReselected(event: TabReselectedEvent) {
        if (event.index == 0 && isResumed) {
            // autoRefresh shows the header and ends in onRefresh through the listener set in
            // setupRecyclerView.
            binding.refreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSelected(event: TabSelectedEvent) {
        if (event.index == 0) {
            // Selecting tab 0 reloads only when the list is scrolled away from the first row.
            refreshListIfNotTop()
        }
    }
}
