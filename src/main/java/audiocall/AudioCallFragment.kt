/*
 * Runs one side of a call invitation screen, audio or video, for either the caller or the callee.
 * The call details come from the fragment arguments. onViewCreated lays out the views, subscribes
 * to view model data and then requests permissions. Only when permission is granted does
 * startInviteTimeout start the ring service and post a 30 second timeout on mainHandler. Call
 * notifications from EventBus, the cancel and refuse buttons, the timeouts and the finish emission
 * all stop tones, hide the loading mask and finish the hosting activity. When the invite carries a
 * video URL, a muted, looping ExoPlayer plays it as the background, and releasePlayer saves its
 * position so a rebuilt player resumes there.
 */
package audiocall

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.permission.requestCallRequiredPermission
import app.permission.requestVideoCallRequiredPermission
import app.chat.VideoCallViewModel
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.data.AudioCallInfo
import com.blankj.utilcode.util.SpanUtils
import com.welvidor.rongim.message.SignalMessageConverter.AudioType
import com.welvidor.rongim.message.event.CallNotificationEvent
import app.common.Logger
import app.common.ScreenUtils
import app.common.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentAudioCallBinding
import resource.Resource
import app.dialog.CustomAlertDialog
import app.im.util.RechargeNavigator
import imagefilter.BackgroundTransformation
import imagescale.ScaleTransformation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.hilt.pay.show9 as showPayDialog
import com.tbruyelle.rxpermissions3.RxPermissions
import app.audiocall.RingServiceControl
import app.social.UserIdentityHelper
import xiyuan.yiqizhumeng.com.R

@AndroidEntryPoint
class AudioCallFragment : AudioCallBaseFragment() {

    companion object {
        /**
         * Stores the call info under the CALL_INFO key, which onAttach reads back.
         */
        fun newInstance(info: AudioCallInfo): AudioCallFragment =
            AudioCallFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("CALL_INFO", info)
                }
            }
    }

    private lateinit var binding: FragmentAudioCallBinding

    /**
     * Lazy, so the provider and both view models are created on first use and are scoped to this
     * fragment, not its activity.
     */
    private val viewModelProvider = lazy { ViewModelProvider(this) }
    private val callViewModel = lazy { viewModelProvider.value.get(AudioCallInviteViewModel::class.java) }
    private val userInfoViewModel = lazy { viewModelProvider.value.get(VideoCallViewModel::class.java) }
    /**
     * Read once, when the fragment is constructed. It chooses which button group is shown, the
     * loading text and which timeout startInviteTimeout schedules.
     */
    private var isHost = UserIdentityHelper.isCurrentAlias()
    private lateinit var callInfo: AudioCallInfo

    private var mainHandler = Handler(Looper.getMainLooper())

    // ExoPlayer
    private var player: SimpleExoPlayer? = null
    /**
     * These three fields hold the playback state that releasePlayer captures and setupPlayer
     * restores when it builds a new player.
     */
    private var playWhenReady = true
    private var playbackPosition = 0L
    private var windowIndex = 0

    /**
     * True when the invite video URL is non-empty. The background is then that video instead of
     * the avatar, and a callee also gets a timeout.
     */
    private var hasVideoInvite = false

    override fun onAttach(context: Context) {
        // Throws IllegalArgumentException when the argument is missing, because every later step
        // reads callInfo.
        super.onAttach(context)
        (arguments?.getParcelable<AudioCallInfo>("CALL_INFO")
            ?: throw IllegalArgumentException("call info null!")).also {
            callInfo = it
            hasVideoInvite = callInfo.inviteVideo.isNotEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription lasts from onCreate to onDestroy, so notifications still arrive while
        // the view is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAudioCallBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops any pending invite timeout so its callback cannot reach the view or the activity
        // after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the video background while the screen is not in front; onResume starts it playing
        // again.
        player?.playWhenReady = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCallInfo(event: CallNotificationEvent) {
        with(event.audioCallInfo) {
            // Only these three action types are handled; any other value changes nothing here.
            when {
                actionType == AudioType.CANCEL_INVITE_CALL.value -> {
                    stopIncomingTone()
                    ToastUtils.show("对方已取消")
                    hideLoading()
                    activity?.finish()
                }
                actionType == AudioType.REFUSE_INVITE_CALL.value -> {
                    stopOutgoingTone()
                    ToastUtils.show("对方拒绝了你的通话请求")
                    hideLoading()
                    activity?.finish()
                }
                actionType == AudioType.RECEIVE_CALL.value -> {
                    stopIncomingTone()
                    hideLoading()
                    activity?.finish()
                }
            }
        }

        // Runs for every action type, so the sticky copy of this notification is cleared and is
        // not delivered again to a later sticky subscriber.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()
        // Both stops go through RingServiceControl.stop, so leaving the screen ends the ringing
        // for either role.
        stopOutgoingTone()
        stopIncomingTone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustLayoutForStatusBar()
        setupViews()
        observeViewModels()
        initEvent()
        // Views and observers already exist at this point. Granting permission starts the timeout
        // and the ringing, and refusing it goes through cancelCall. Video calls pass an
        // RxPermissions instance bound to this fragment.
        if (callInfo.video) {
            requestVideoCallRequiredPermission(
                RxPermissions(this),
                { startInviteTimeout() },
                userCancel = { cancelCall() }
            )
        } else {
            requestCallRequiredPermission(
                { startInviteTimeout() },
                { cancelCall() }
            )
        }
    }

    private fun initEvent() {
        // The host's cancel ends the invite directly and refuse runs cancelCall. Accept runs
        // onRejectClicked, which stops the incoming tone and calls sendInvite on the view model.
        binding.hostCancelInvite.setOnClickListener { onCancelClicked(it) }
        binding.userRefuse.setOnClickListener { onCancelInviteClicked(it) }
        binding.userAccept.setOnClickListener { onRejectClicked(it) }
    }

    private fun onRejectClicked(view: View) {
        stopIncomingTone()
        callViewModel.value.sendInvite()
    }

    private fun onCancelClicked(view: View) {
        stopOutgoingTone()
        // Unlike cancelCall, this path always calls the view model's cancelCall, whether or not an
        // inviteId exists.
        callViewModel.value.cancelCall()
        hideLoading()
        activity?.finish()
    }

    private fun onCancelInviteClicked(view: View) {
        cancelCall()
    }

    private fun updateVideoHint(text: String) {
        binding.callHint.apply {
            visibility = View.VISIBLE
            this.text = text
        }
    }

    private fun updateCoupleHint(text: String) {
        binding.callHint.apply {
            visibility = View.VISIBLE
            this.text = text
        }
    }

    fun observeViewModels() {
        // Both observers are tied to viewLifecycleOwner, so they stop with the view, not with the
        // fragment.
        callViewModel.value.insufficient.observe(viewLifecycleOwner, Observer(this::onInsufficientObserved))
        callViewModel.value.bindMobileEvent.observe(viewLifecycleOwner, Observer(this::onFinishObserved))
    }

    /**
     * The emitted flag is not read: every emission opens the dialog.
     */
    private fun onInsufficientObserved(insufficient: Boolean) {
        showInsufficientDialog()
    }

    /**
     * Any emitted Resource, whatever its status, closes the screen.
     */
    private fun onFinishObserved(finish: Resource<Boolean>) {
        hideLoading()
        activity?.finish()
    }

    fun setupViews() {
        bindInviteText()
        if (hasVideoInvite) {
            // With an invite video, the loading mask is never shown. realView is visible only when
            // the peer's auth equals 1, and a null peer also gives GONE.
            binding.realView.visibility =
                if (callInfo.peer?.auth == 1) View.VISIBLE else View.GONE
        } else {
            showLoading()
        }
        binding.callBasicInfo.callInfo = callInfo
        loadBackground()
        // The host and callee controls are exclusive, so exactly one of the two groups is visible.
        binding.hostCancelInvite.visibility = if (isHost) View.VISIBLE else View.GONE
        binding.userActionGroup.visibility = if (isHost) View.GONE else View.VISIBLE
    }

    fun setupPlayer() {
        // An existing player is reused. A new one is built only on the first call or after
        // releasePlayer, and its track selector caps video at SD size.
        if (player == null) {
            val trackSelector = DefaultTrackSelector(requireContext()).also {
                it.setParameters(it.buildUponParameters().setMaxVideoSizeSd())
            }
            player = SimpleExoPlayer.Builder(requireContext())
                .setTrackSelector(trackSelector)
                .build()
        }

        binding.playerView.apply {
            player = this@AudioCallFragment.player
            hideController()
            setControllerAutoShow(false)
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        val uri = Uri.parse(callInfo.inviteVideo)
        val mediaSource = buildMediaSource(uri)
        // The non-null assertion holds because the branch above guarantees a player. Seeking
        // before prepare restores the position that releasePlayer saved. LoopingMediaSource
        // repeats the clip endlessly, and it stays silent because the volume is zero.
        player!!.run {
            volume = 0f // mute
            setPlayWhenReady(playWhenReady)
            seekTo(windowIndex, playbackPosition)
            prepare(LoopingMediaSource(mediaSource))
        }
    }

    fun buildMediaSource(uri: Uri): MediaSource {
        // Passes "exoplayer" as the user agent to DefaultDataSourceFactory, which serves both
        // local and network URIs to the progressive source.
        val dataSourceFactory = DefaultDataSourceFactory(requireContext(), "exoplayer")
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    fun hideLoading() {
        binding.loading.loadingMask.visibility = View.GONE
        binding.loading.loadingIcon.visibility = View.GONE
    }

    fun startInviteTimeout() {
        // Host: starts the ring service with false; after 30 s with no answer it shows the busy
        // dialog and calls cancelCall on the view model. Callee: starts the service with true and
        // gets a timeout only with an invite video, which just finishes the activity; an
        // audio-only callee has no timeout here.
        if (isHost) {
            hideSystemBars()
            scheduleInviteTimeout {
                showBusyDialog()
                callViewModel.value.cancelCall()
            }
        } else {
            showSystemBars()
            if (hasVideoInvite) {
                scheduleInviteTimeout {
                    activity?.finish()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindInviteText() {
        // Only the callee sees the invitation line and the hints. The peer must be non-null here,
        // or the assertion throws.
        if (!isHost) {
            binding.inviteText.visibility = View.VISIBLE
            val mediaType = if (callInfo.video) "视频" else "音频"
            binding.inviteText.text = "${callInfo.peer!!.nickname} 邀请你${mediaType}通话"
            if (callInfo.video) {
                userInfoViewModel.value.freeCallTip.observe(viewLifecycleOwner, Observer { updateVideoHint(it) })
            } else if (callInfo.coupleLevel < 7) {
                userInfoViewModel.value.voiceHint.observe(viewLifecycleOwner, Observer { updateCoupleHint(it) })
            }

            // Runs for every callee, whether or not a hint observer was attached above.
            userInfoViewModel.value.loadCallPrices(callInfo.peer!!.userId)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showLoading() {
        val mediaType = if (callInfo.video) "视频" else "语音"
        binding.loading.apply {
            loadingMask.visibility = View.VISIBLE
            loadingIcon.visibility = View.VISIBLE
            // The host sees the "calling" wording, while the callee sees a shorter variant; for
            // both, the media word comes from callInfo.video.
            loadingText.text = if (isHost) "${mediaType}通话正在呼叫中…" else "${mediaType}通话呼叫中…"
        }
    }

    fun loadBackground() {
        // Without an invite video, Glide loads the peer avatar through both transformations in the
        // order given. With one, the player view is shown and playback is set up.
        if (!hasVideoInvite) {
            com.bumptech.glide.Glide.with(binding.avatarBackground)
                .load(callInfo.peer!!.avatar)
                .transform(BackgroundTransformation(), ScaleTransformation())
                .into(binding.avatarBackground)
        } else {
            binding.playerView.visibility = View.VISIBLE
            setupPlayer()
        }
    }

    fun showBusyDialog() {
        // The dialog cannot be cancelled, so the OK button is the only way out, and it finishes
        // the activity.
        CustomAlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setMessage("对方正忙，暂时无法接通！")
            .setPositiveButton(R.string.imi_common_button_ok) { dialogInterface, i -> onBusyDismiss(dialogInterface, i) }
            .create()
            .show()
    }

    private fun onBusyDismiss(di: DialogInterface, i: Int) {
        activity?.finish()

    }

    fun showInsufficientDialog() {
        // SpanUtils builds a two-line message whose first line is bold.
        val msg = SpanUtils()
            .append("金豆不足").setBold().appendLine()
            .append("你的账户余额不足，请尽快充值")
        CustomAlertDialog.Builder(requireContext())
            .setMessage(msg)
            .setGravity(Gravity.CENTER)
            .setNegativeButton("残忍拒绝") { dialogInterface, i -> onInsufficientDismiss(dialogInterface, i) }
            .setPositiveButton("去充值") { dialogInterface, i -> onRechargeClicked(dialogInterface, i) }
            .create()
            .show()
    }

    private fun onInsufficientDismiss(di: DialogInterface, i: Int) {
        // Declining to top up ends the call the same way the refuse button does.
        di.dismiss()
        cancelCall()
    }

    private fun onRechargeClicked(di: DialogInterface, i: Int) {
        // Formats the peer id with formatId(..., true) and turns it into a target passed as
        // roomId. The pay dialog lives in childFragmentManager, and the call is not ended here.
        val userId = UserIdentityHelper.formatId(callInfo.peer!!.userId, true)
        val targetUrl = RechargeNavigator.getSocialTarget(userId)
        showPayDialog(childFragmentManager, roomId = targetUrl)
        di.dismiss()
    }

    fun cancelCall() {
        stopIncomingTone()
        // rejectCall is sent only when an invite id exists. For example, an empty inviteId skips
        // the view model and just closes the screen.
        if (callInfo.inviteId.isNotEmpty()) {
            callViewModel.value.rejectCall()
        }
        hideLoading()
        activity?.finish()
    }

    fun releasePlayer() {
        // Saves the position, window index and play flag before releasing. Setting player to null
        // makes the next setupPlayer build a fresh instance.
        player?.let {
            playbackPosition = it.currentPosition
            windowIndex = it.currentWindowIndex
            playWhenReady = it.playWhenReady
            it.stop()
            it.release()
            player = null
        }
    }

    private fun onInviteTimeout(onTimeout: (() -> Unit)?) {
        // Shared timeout step: hides the loading mask, stops the tone, then runs the role-specific
        // callback if one was given.
        Logger.i("invite call timeout after 30s")
        hideLoading()
        stopOutgoingTone()
        onTimeout?.invoke()
    }

    fun scheduleInviteTimeout(onTimeout: (() -> Unit)? = null) {
        // Each call posts its own callback 30 000 ms later on the main looper. Pending posts are
        // cleared only in onDestroy.
        mainHandler.postDelayed({
            onInviteTimeout(onTimeout)
        }, 30_000)
    }

    fun hideSystemBars() {
        // Starts RingServiceControl with false; showSystemBars passes true instead.
        activity?.let { RingServiceControl.start(it, false) }
    }

    fun showSystemBars() {
        activity?.let { RingServiceControl.start(it, true) }
    }

    fun stopOutgoingTone() {
        // Same call as stopIncomingTone: both stop RingServiceControl for this activity.
        activity?.let { RingServiceControl.stop(it) }
    }

    fun stopIncomingTone() {
        activity?.let { RingServiceControl.stop(it) }
    }

    fun adjustLayoutForStatusBar() {
        val layoutParams = binding.statusBarSpace.layoutParams as ConstraintLayout.LayoutParams
        // Sizes the spacer to the status bar height so the content starts below it. ImmersionBar
        // then sets light status bar icons through statusBarDarkFont(false).
        layoutParams.height = ScreenUtils.getStatusBarHeight(requireContext())
        binding.statusBarSpace.apply {
            this.layoutParams = layoutParams
        }
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }
}
