/*
 * Runs the voice-call screen: it reads an AudioCallInfo from its arguments, binds the layout to an
 * activity-scoped AudioCallViewModel, and logs in to the Zego room once the call counts as
 * connected. Call progress reaches it in three ways: EventBus signal notices (connect, refuse,
 * hang-up, low balance, gifts), heartbeat events, and room callbacks overridden from
 * HiltAudioUserCallingFragment that move the UI to CHATTING and start the timer. Refusal, hang-up
 * notices, six straight heartbeat failures and ViewModel reject or hang-up emissions all finish
 * the host activity. callInfo must be set before onViewCreated, because most methods dereference
 * it with !!.
 */
package app.audiocall

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallGift
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.rongim.message.SignalMessageConverter
import com.welvidor.rongim.message.event.CallNotificationEvent
import com.welvidor.rongim.message.event.CoupleUpdateEvent
import com.welvidor.rongim.message.event.DialogEvent
import com.welvidor.rongim.message.event.SignalMessageEvent
import com.welvidor.rongim.message.showAvatarBorder
import couple.CpLevelDialog
import app.common.FastClickGuard
import app.common.Logger
import app.common.ScreenUtils
import app.common.ToastUtils
import app.chat.ui.showDialogInfo
import app.im.util.DurationFormatter
import app.social.UserIdentityHelper
import app.gift.svga.SvgaGiftPlayer
import app.velnero.GiftPanelFragment
import app.invite.CallEvent
import app.invite.EndCallEvent
import app.invite.HeartbeatStatusEvent
import app.invite.InviteHeartbeat
import app.call.CallState
import app.call.ExchangeSuccessEvent
import image.ImageLoader
import app.databinding.FragmentAudioUserCallingBinding
import dagger.hilt.android.AndroidEntryPoint
import im.zego.zegoexpress.ZegoExpressEngine
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject
import xiyuan.yiqizhumeng.com.R

/**
 * 语音通话 Fragment
 */
@AndroidEntryPoint
class AudioUserCallingFragment : HiltAudioUserCallingFragment() {

    /**
     * Looked up only when a RECEIVE_GIFT notice arrives, to resolve the gift's display name.
     */
    @Inject
    lateinit var giftDao: SocialGiftDao

    /**
     * startHeartbeat only hands it the invite id after the room login succeeds.
     */
    @Inject
    lateinit var heartbeatManager: InviteHeartbeat

    /**
     * Main-looper handler that holds the 30-second invite timeout; it is cleared on connect
     * success and in onDestroy, so the timeout cannot fire after either.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Counts consecutive heartbeat errors; any successful heartbeat resets it to zero.
     */
    private var missedHeartbeats = 0

    private lateinit var binding: FragmentAudioUserCallingBinding
    private lateinit var viewModel: AudioCallViewModel
    /**
     * Set in onAttach from the arguments, then replaced by the info carried in a CONNECT_SUCCESS
     * notice.
     */
    private var callInfo: AudioCallInfo? = null
    /**
     * onTogglePanel flips this together with the panel's visibility, and a tap on the root closes
     * the panel only while this is true.
     */
    private var giftPanelVisible = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The key must match the one newInstance writes.
        callInfo = arguments?.getParcelable("CALL_INFO")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_audio_user_calling,
            container,
            false
        )
        // Scoped to the activity, so the activity and this fragment share the same ViewModel
        // instance.
        viewModel = ViewModelProvider(requireActivity())[AudioCallViewModel::class.java]
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending post, including the invite timeout, so it cannot run
        // against a destroyed view.
        handler.removeCallbacksAndMessages(null)
        hideLoading(binding.loading)
        releaseZegoEngine()
        stopHeartbeat()
        stopRingtone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeartbeatEvent(event: CallEvent) {
        when (event) {
            is EndCallEvent -> {
                // End events for other invites are ignored.
                if (event.invitedId == callInfo?.inviteId) {
                    activity?.finish()
                }
            }

            is HeartbeatStatusEvent -> {
                if (event.error == null) {
                    missedHeartbeats = 0
                } else if (++missedHeartbeats == 6) {
                    ToastUtils.show("网络异常")
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Routes each signal type to its handler; other subtypes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSignalMessage(event: SignalMessageEvent) {
        when (event) {
            is CoupleUpdateEvent -> onCoupleUpdate(event)
            is CallNotificationEvent -> onUserReceiveCallInfo(event)
            is DialogEvent -> showDialogInfo(childFragmentManager, event)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // callInfo comes from the arguments, and this is its first forced dereference.
        setupCallInfo(callInfo!!)

        // startCall comes last because it may log in to the room, which needs the observers and
        // the engine set up first.
        observeViewModel()
        setupViews()
        initZegoEngine(false)
        startCall()
    }

    /**
     * Three cases: if the call is already connected, log in to the room; if inviteCall is set,
     * show the INVITING state; otherwise ring and arm the 30-second timeout.
     */
    private fun startCall() {
        if (isCallConnected(callInfo!!)) {
            viewModel.loginZegoRoom(callInfo!!.inviteId, userId.toString())
        } else if (callInfo!!.inviteCall) {
            updateCallState(CallState.INVITING)
        } else {
            playRingtone()
            scheduleInviteTimeout()
        }
    }

    /**
     * commitAllowingStateLoss lets the panel be added even if the fragment's state has already
     * been saved.
     */
    private fun showGiftContainer(callInfo: AudioCallInfo) {
        childFragmentManager
            .beginTransaction()
            .add(
                R.id.gift_container,
                GiftPanelFragment.newInstance(callInfo, true)
            )
            .commitAllowingStateLoss()
    }

    private fun observeViewModel() {
        // Reject events are consumed once through getContentIfNotHandled, so a redelivered value
        // does not finish again; every hang-up emission finishes.
        viewModel.rejectLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { activity?.finish() }
        }
        viewModel.hangUpLiveData.observe(viewLifecycleOwner) { activity?.finish() }
    }

    private fun setupViews() {
        // The top container's height is set to the status bar height.
        val params = binding.callContainer.layoutParams as ConstraintLayout.LayoutParams
        params.height = ScreenUtils.getStatusBarHeight(requireContext())
        binding.callContainer.layoutParams = params
        callInfo?.let { info ->
            ImageLoader.loadAvatar(context, binding.hostAvatar, info.peer!!.avatar)
            binding.wxGiftIcon.visibility =
                if (info.peer!!.weiXinUser == 1) View.VISIBLE else View.GONE
            binding.nickname.text = info.peer!!.nickname

            // The formatted IM id is the same form that onCoupleUpdate compares against.
            updateCoupleBorder(
                UserIdentityHelper.formatId(callInfo!!.peer!!.userId, true), info.coupleLevel
            )
        }
        binding.callerLayout.setOnClickListener { onCallerClick() }
        binding.speaker.setOnClickListener { onSpeakerClick() }
        binding.refreshButton.setOnClickListener { onRefreshClick() }
        binding.hangUpButton.setOnClickListener { onHangUpClick() }
        binding.giftPanelToggle.setOnClickListener { onGiftPanelToggleClick() }
        binding.root.setOnClickListener { onRootClick() }

        binding.insufficient.rechargeButton.setOnClickListener { onRechargeClick() }
        binding.insufficient.dismissButton.setOnClickListener { onInsufficientDismiss() }

        lifecycle.addObserver(binding.giftMessageView)
    }

    /**
     * The border is always redrawn, but the cached level is written only when an IM id is present.
     */
    private fun updateCoupleBorder(imUserId: String?, level: Int) {
        showAvatarBorder(binding.hostAvatarSvga, level, true)
        if (imUserId != null) {
            RemoteUserDao.updateCoupleLevel(imUserId, level)
        }
    }

    private fun onCoupleUpdate(event: CoupleUpdateEvent) {
        val imUserId = UserIdentityHelper.formatId(callInfo!!.peer!!.userId, true)
        // Couple updates for any peer other than the current one are dropped.
        if (event.peerIMUserId != imUserId) return
        val level = event.level
        updateCoupleBorder(imUserId, level)
        // Only an upgrade opens the level dialog; other level changes just redraw the border.
        if (event.upgrade) {
            CpLevelDialog.newInstance(level).show(childFragmentManager, null)
        }
    }

    /**
     * The isAnswered guard makes this run once, even if the room reports connection again.
     */
    override fun onRoomConnected() {
        if (isAnswered) return
        isAnswered = true
        onCallReady()
        showGiftContainer(callInfo!!)
        updateCallState(CallState.CHATTING)
        // Publishing starts only after the UI has moved to CHATTING.
        zegoEngine?.startPublishingStream(publishingStream)
    }

    /**
     * The isReady guard starts the call timer and the duration check only once.
     */
    override fun onRemoteUserJoined() {
        if (isReady) return
        isReady = true
        startCallTimer()
        startDurationCheck()
    }

    /**
     * After login, this plays the peer stream, checks the invite status, and starts the heartbeat
     * for this invite.
     */
    override fun onLoginRoomSuccess() {
        zegoEngine?.startPlayingStream(playingStream, null)
        viewModel.checkInviteStatus(callInfo!!.inviteId)
        startHeartbeat(callInfo!!.inviteId)
    }

    override fun onPublishStreamUpdate(streamId: String?) {
        // Only the local published stream is relayed to the CDN; an error code of 0 means the
        // relay was added.
        if (publishingStream == streamId) {
            zegoEngine?.addPublishCdnUrl(streamId, cdnUrl) { errorCode ->
                if (errorCode == 0) {
                    Logger.i("Zego publish cdn $cdnUrl success.")
                } else {
                    Logger.e("Zego publish cdn $cdnUrl error: $errorCode")
                }
            }
        }
    }

    override fun onPlayStreamUpdate(streamId: String?) {}

    override fun startHeartbeat(inviteId: String) {
        heartbeatManager.updateInviteId(inviteId)
    }

    override fun requestHangUp() {
        // Sends the hang-up request for the current invite through the ViewModel.
        viewModel.hangUp(inviteId = callInfo!!.inviteId)
    }

    private fun onHangUpClick() {
        // Repeated taps inside the guard's window are ignored.
        if (FastClickGuard.isFastDoubleClick()) return
        onHangUp()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeSuccess(event: ExchangeSuccessEvent) {
        // Hides the low-balance panel after an exchange; a recharge below does the same.
        hideInsufficient(binding.insufficient.root)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent?) {
        hideInsufficient(binding.insufficient.root)
    }

    private fun onRootClick() {
        // A tap outside the controls closes the gift panel only while it is open.
        if (giftPanelVisible) {
            onTogglePanel()
        }
    }

    private fun onCallerClick() {
        sendCallerClick(callInfo!!.peer!!.userId)
    }

    private fun onSpeakerClick() {
        toggleMicrophone(binding.speaker)
    }

    private fun onRechargeClick() {
        viewModel.recharge()
    }

    private fun onInsufficientDismiss() {
        binding.insufficient.root.visibility = View.GONE
    }

    private fun onTogglePanel() {
        if (giftPanelVisible) {
            binding.giftPanel.visibility = View.GONE
        } else {
            binding.giftPanel.visibility = View.VISIBLE
        }
        giftPanelVisible = !giftPanelVisible
    }

    private fun onGiftPanelToggleClick() {
        onTogglePanel()
    }

    /**
     * Starts as CALLING; only INVITING and CHATTING change the UI, and every other state is just
     * stored.
     */
    private var callState = CallState.CALLING

    private fun updateCallState(callState: CallState) {
        this.callState = callState
        when (callState) {
            CallState.INVITING -> {
                binding.refreshButton.visibility = View.GONE
                binding.statusText.text = "正在接通中……"
            }

            CallState.CHATTING -> {
                // Entering CHATTING hides the loading view, stops the ringtone, shows the call
                // controls and timer, and starts with the gift panel hidden.
                isChatting = true
                hideLoading(binding.loading)
                stopRingtone()
                binding.callerLayout.visibility = View.VISIBLE
                binding.refreshButton.visibility = View.GONE
                binding.timerText.visibility = View.VISIBLE
                binding.statusText.text = "通话中……"
                binding.speaker.visibility = View.VISIBLE
                binding.hangUpButton.visibility = View.VISIBLE
                binding.giftPanelToggle.visibility = View.VISIBLE
                binding.giftPanel.visibility = View.GONE
            }

            else -> {}
        }
    }

    override fun onCallRefresh() {
        // A timer tick can arrive before onCreateView has assigned binding, so the tick is skipped
        // until then.
        if (!::binding.isInitialized) return
        binding.timerText.text = DurationFormatter.format(elapsedSeconds)
    }

    override fun onCallReady() {
        // When a gift animation finishes and its id equals wxGiftId, a dialog about the peer's
        // nickname is shown.
        val player = SvgaGiftPlayer(requireActivity(), true)
        player.setGiftView(binding.giftSvga)
        player.setFinishListener { giftId ->
            Logger.i("giftId: $giftId, wxGiftId: $wxGiftId")
            // 播放完微信礼物后弹出对方昵称相关提示
            if (giftId == wxGiftId) {
                showWxGiftDialog(callInfo!!.peer!!.nickname)
            }
        }
        setSvgaGiftPlayer(player)
    }

    /**
     * Handles call notices; the sticky event is removed after any action, so a later subscriber
     * does not receive it again.
     */
    fun onUserReceiveCallInfo(event: CallNotificationEvent) {
        val audioCallInfo = event.audioCallInfo
        when (audioCallInfo.actionType) {
            SignalMessageConverter.AudioType.HOST_REFUSE.value -> {
                ToastUtils.show("对方拒绝了你的通话请求")
                activity?.finish()
            }

            SignalMessageConverter.AudioType.CONNECT_SUCCESS.value -> {
                // Cancels the pending invite timeout, because the call is now connected.
                handler.removeCallbacksAndMessages(null)
                callInfo = audioCallInfo
                setupCallInfo(audioCallInfo)

                // The signal can arrive before `onCreateView` assigns `viewModel`, so the connect
                // notice and the room login are gated on it being initialised.
                waitForLoginRoom(::viewModel.isInitialized) {
                    viewModel.notifyReceiveConnectSuccessEvent(callInfo!!.inviteId)
                    viewModel.loginZegoRoom(callInfo!!.inviteId, userId.toString())
                }
            }

            SignalMessageConverter.AudioType.HANG_UP.value -> {
                // If the local side already asked to hang up, the notice does not finish the
                // activity here.
                if (!isHangUpRequested) activity?.finish()
            }

            SignalMessageConverter.AudioType.INSUFFICIENT.value -> {
                showInsufficient(
                    binding.insufficient.root,
                    binding.insufficient.countdownText,
                    audioCallInfo.insufficientDuration
                )
            }

            SignalMessageConverter.AudioType.RECEIVE_GIFT.value -> {
                Logger.d("play gift: ${audioCallInfo.giftSn}")
                audioCallInfo.giftSn?.let { giftId ->
                    lifecycleScope.launch {
                        // giftSn is parsed as an Int; the lookup runs in lifecycleScope, so it is
                        // cancelled when the fragment's lifecycle ends.
                        val giftName = getGiftName(giftDao, giftId.toInt())
                        val callGift = CallGift(
                            audioCallInfo.peer!!.nickname,
                            user.nickName, giftId.toInt(), giftName
                        )
                        binding.giftMessageView.enqueue(callGift)
                        updateCallStatus(giftId.toInt())
                    }
                }
            }

            SignalMessageConverter.AudioType.SYSTEM_HANGUP.value -> {
                ToastUtils.show(audioCallInfo.message)
                activity?.finish()
            }

            SignalMessageConverter.AudioType.ILLEGAL.value -> {
                ToastUtils.show(audioCallInfo.message)
                stopHeartbeat()
                releaseZegoEngine()
                activity?.finish()
            }
        }
        // Removing the event stops it from being delivered again as a sticky event.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Stops the preview and logs out of the invite's room before the engine instance is destroyed.
     */
    private fun releaseZegoEngine() {
        zegoEngine?.apply {
            stopPreview()
            logoutRoom(callInfo!!.inviteId)
        }
        ZegoExpressEngine.destroyEngine(null)
    }

    private fun scheduleInviteTimeout() {
        // 30 * 1000L gives a 30,000 ms delay before the busy handling runs.
        handler.postDelayed({ onInviteTimeout() }, 30 * 1000L)
    }

    /**
     * When no connect notice has arrived in time, this hides the loading view, shows the busy
     * dialog, stops the ringtone and calls updateCallType(false).
     */
    private fun onInviteTimeout() {
        hideLoading(binding.loading)
        showBusyDialog()
        stopRingtone()
        viewModel.updateCallType(false)
    }

    private fun onRefreshClick() {
        if (FastClickGuard.isFastDoubleClick()) return
        // Unlike the timeout, which passes false, the refresh button passes true.
        viewModel.updateCallType(true)
    }

    companion object {
        /**
         * 创建 Fragment
         */
        fun newInstance(callInfo: AudioCallInfo): AudioUserCallingFragment {
            // Stores the call info under the key that onAttach reads.
            return AudioUserCallingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("CALL_INFO", callInfo)
                }
            }
        }
    }
}
