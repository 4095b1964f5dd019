/*
 * Runs the host side of a one-to-one audio call screen. It reads the call info from the fragment
 * arguments and asks for call permissions. It then logs into the media room, answers an invite, or
 * waits for the peer, and moves the view between inviting and chatting states. Results from an
 * activity-scoped AudioCallViewModel and signal or heartbeat events from EventBus drive the
 * screen, and most end paths finish the host activity. Once the room connects it shows a gift
 * panel and publishes a stream; when publishing starts, the invite id goes to the heartbeat
 * manager. onAttach must run before onViewCreated, because callInfo is read there with !!.
 */
package app.audiocall

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.velnero.GiftPanelFragment
import app.chat.ui.showDialogInfo
import app.common.FastClickGuard
import app.common.Logger
import app.common.ToastUtils
import app.gift.svga.SvgaGiftPlayer
import app.im.util.DurationFormatter
import app.invite.CallEvent
import app.invite.EndCallEvent
import app.invite.HeartbeatStatusEvent
import app.invite.InviteHeartbeat
import app.call.CallState
import com.welvidor.ivp.core.api.model.AudioAnswerResponse
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallGift
import com.welvidor.ivp.core.data.dao.RemoteUserDao
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import com.welvidor.rongim.message.SignalMessageConverter.AudioType
import com.welvidor.rongim.message.event.CallNotificationEvent
import com.welvidor.rongim.message.event.CoupleUpdateEvent
import com.welvidor.rongim.message.event.DialogEvent
import com.welvidor.rongim.message.event.SignalMessageEvent
import com.welvidor.rongim.message.showAvatarBorder
import couple.CpLevelDialog
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentAudioHostCallingBinding
import image.ImageLoader
import im.zego.zegoexpress.ZegoExpressEngine
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.permission.requestCallRequiredPermission
import resource.Resource
import xiyuan.yiqizhumeng.com.R

@AndroidEntryPoint
class AudioHostCallingFragment : HiltAudioHostCallingFragment() {

    private lateinit var binding: FragmentAudioHostCallingBinding
    private lateinit var viewModel: AudioCallViewModel

    /**
     * Filled in onAttach from the arguments and replaced by a CONNECT_SUCCESS notification; every
     * later !! read depends on it being set.
     */
    private var callInfo: AudioCallInfo? = null
    /**
     * Mirrors whether binding.panel is shown; toggleHeaderVisibility flips it, and entering
     * CHATTING forces it back to false.
     */
    private var panelVisible = false

    @Inject
    lateinit var giftDao: SocialGiftDao

    @Inject
    lateinit var heartbeatManager: InviteHeartbeat

    /**
     * Counts consecutive heartbeat failures; any successful heartbeat resets it to zero.
     */
    private var heartbeatMissCount: Int = 0

    /**
     * The setter touches binding, so it may only be assigned after onCreateView; the initial
     * ANSWERING value skips the setter. Only INVITING and CHATTING change the views, and every
     * other state leaves them as they are.
     */
    var callState: CallState = CallState.ANSWERING
        set(value) {
            field = value
            when (value) {
                CallState.INVITING -> {
                    binding.status.text = "正在接通中……"
                    binding.avatarStroke.visibility = View.GONE
                }

                CallState.CHATTING -> {
                    isRoomConnected = true
                    hideLoading(binding.loading)
                    binding.chat.visibility = View.VISIBLE
                    binding.status.text = "通话中……"
                    binding.duration.visibility = View.VISIBLE
                    binding.avatarStroke.visibility = View.GONE
                    binding.chattingControls.visibility = View.VISIBLE
                    binding.panel.visibility = View.GONE
                    panelVisible = false
                }

                else -> {}
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_audio_host_calling, container, false
        )
        // Needed so that LiveData used in the layout's binding expressions updates while this
        // fragment is alive.
        binding.lifecycleOwner = this

        val owner = requireActivity()
        // Scoped to the activity, so the same instance is shared with anything else that requests
        // it from that activity.
        viewModel = ViewModelProvider(owner)[AudioCallViewModel::class.java]

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was not created through newInstance, because callInfo would be
        // null.
        applyCallInfo(callInfo!!)
        observeViewModel()
        setupViews()

        // Granting permissions unmutes the mic and starts the call; cancelling declines it through
        // answerCall(false).
        requestCallRequiredPermission(
            pass = {
                setMicMuted(false)
                runStartOrInvite()
            },
            userCancel = { viewModel.answerCall(false) },
        )

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Uses the same key that newInstance writes.
        callInfo = arguments?.getParcelable("CALL_INFO")
    }

    // 已可登录房间则直接登录，主动邀请的通话先接听，否则等待对方应答
    private fun runStartOrInvite() {
        // Room login takes priority. Only when it is not possible does an inviteCall switch to
        // INVITING and answer; otherwise the screen waits for the peer.
        if (shouldLoginRoom(callInfo!!)) {
            viewModel.loginZegoRoom(callInfo!!.inviteId, userId.toString())
        } else if (callInfo!!.inviteCall) {
            callState = CallState.INVITING
            viewModel.answerCall(true)
        } else {
            waitForAnswer()
        }
    }

    private fun setupViews() {
        callInfo?.let { info ->
            Logger.info("host calling info: $info")
            if (info.anonymous) {
                binding.userAvatar.setImageResource(R.drawable.audio_ananymous_avatar)
                binding.nickname.text = getString(R.string.audio_anonymous_nickname)
            } else {
                ImageLoader.loadAvatar(context, binding.userAvatar, info.peer!!.avatar)
                binding.nickname.text = info.peer!!.nickname
                showCoupleLevel(info.callerUserId, info.coupleLevel)
                Logger.info("set nickname")
            }
            Logger.info("${binding.nickname.text}, ${binding.nickname.visibility}, ${binding.nickname.textColors}")
        }

        // Decline sends answerCall(false), accept sends answerCall(true), cancel opens the hang-up
        // dialog, panelSwitch toggles the panel, and a tap on the root only closes an open panel.
        binding.chat.setOnClickListener(::onOpenProfileClick)
        binding.answerDecline.setOnClickListener(::onMicOffClick)
        binding.answerAccept.setOnClickListener(::onMicOnClick)
        binding.speaker.setOnClickListener(::onSpeakerClick)
        binding.cancel.setOnClickListener(::onSwitchClick)
        binding.panelSwitch.setOnClickListener(::onPanelToggleClick)
        binding.root.setOnClickListener(::onHeaderToggleClick)
        // Registers the gift container so it receives this fragment's lifecycle events.
        lifecycle.addObserver(binding.giftContainer)
    }

    private fun showCoupleLevel(peerIMUserId: String?, level: Int) {
        // Redraws the avatar border for the level, and caches the level only when a peer id is
        // known.
        showAvatarBorder(binding.userAvatarSvga, level, false)
        if (peerIMUserId != null) {
            RemoteUserDao.updateCoupleLevel(peerIMUserId, level)
        }
    }

    private fun onOpenProfileClick(view: View) {
        showReport(callInfo!!.peer!!.userId)
    }

    private fun onMicOffClick(view: View) {
        // Ignores rapid repeated taps so that a double tap does not send a second answer request.
        if (FastClickGuard.isFastDoubleClick()) return
        viewModel.answerCall(false)
    }

    private fun onMicOnClick(view: View) {
        if (FastClickGuard.isFastDoubleClick()) return
        viewModel.answerCall(true)
    }

    private fun onSpeakerClick(view: View) {
        toggleMicrophone(binding.speaker)
    }

    private fun onSwitchClick(view: View) {
        showHangUpDialog()
    }

    private fun onPanelToggleClick(view: View) {
        toggleHeaderVisibility()
    }

    // 面板显示时点击根布局将其收起
    private fun onHeaderToggleClick(view: View) {
        if (panelVisible) {
            toggleHeaderVisibility()
        }
    }

    /**
     * For example, with panelVisible false the panel becomes VISIBLE and the flag becomes true;
     * the next call hides it again.
     */
    private fun toggleHeaderVisibility() {
        if (panelVisible) {
            binding.panel.visibility = View.GONE
        } else {
            binding.panel.visibility = View.VISIBLE
        }
        panelVisible = !panelVisible
    }

    override fun onStop() {
        super.onStop()
        // Orientation is locked whenever the fragment stops; answer and reject results do the
        // same.
        lockScreenOrientation()
    }

    private fun observeViewModel() {
        // Observed with viewLifecycleOwner so the observers are removed with the view.
        // rejectLiveData ends the call, answerLiveData handles answering, booleanLiveData closes
        // like a reject, and hangUpLiveData closes the screen.
        viewModel.rejectLiveData.observe(viewLifecycleOwner, ::onEndCallResult)
        viewModel.answerLiveData.observe(viewLifecycleOwner, ::onAnswerResult)
        viewModel.booleanLiveData.observe(viewLifecycleOwner, ::onRejectResult)
        viewModel.hangUpLiveData.observe(viewLifecycleOwner, ::onTimeoutResult)
    }

    // 结束通话
    private fun onEndCallResult(response: Resource<Boolean>) {
        // Only a response carrying data closes the screen; a Resource without data leaves it open.
        response.data?.let {
            hideLoading(binding.loading)
            activity?.finish()
        }
    }

    // 接听
    private fun onAnswerResult(response: Resource<AudioAnswerResponse>) {
        lockScreenOrientation()
        // Orientation is locked for every result, but the success event is posted only when data
        // is present.
        response.data?.let {
            EventBus.getDefault().post(AnswerSucceededEvent())
        }
    }

    // 拒绝返回
    private fun onRejectResult(any: Resource<*>?) {
        // Closes the screen for any emission, including null.
        lockScreenOrientation()
        hideLoading(binding.loading)
        activity?.finish()
    }

    private fun onTimeoutResult(any: Resource<*>?) {
        hideLoading(binding.loading)
        activity?.finish()
    }

    override fun onRemoteUserJoined() {
        // The isReady guard lets the notify and timer start run once, even if the callback
        // repeats.
        if (isReady) return
        isReady = true
        notifyCallingActivity()
        startElapsedTimer()
    }

    override fun onRoomConnected() {
        // The isAnswered guard makes this run once. The gift player is set up first, then the
        // panel and CHATTING state are shown, and publishing starts last.
        if (isAnswered) return
        isAnswered = true

        onCallReady()
        showGiftPanel(callInfo!!)
        callState = CallState.CHATTING

        // Nothing is published when no engine instance exists.
        universalMediaEngine?.startPublishingStream(publishingStream)
    }

    override fun onCallReady() {
        val giftPlayer = SvgaGiftPlayer(requireActivity(), true)
        giftPlayer.setGiftView(binding.svgaView)
        callStatusView = giftPlayer
    }


    override fun updateInviteId(inviteId: String) {
        heartbeatManager.updateInviteId(inviteId)
    }

    override fun onCallRefresh() {
        // Redraws the call duration from elapsedSeconds on each refresh.
        binding.duration.text = DurationFormatter.format(elapsedSeconds)
    }

    override fun onPlayStarted(streamId: String?) {
    }

    override fun onPublishStarted(streamId: String?) {
        // The CDN relay is added only for this client's own publishing stream, but the invite id
        // is passed to the heartbeat for any stream id.
        if (publishingStream == streamId) {
            universalMediaEngine?.addPublishCdnUrl(streamId, publishCdnUrl) { result ->
                onPublishCdnResult(result)
            }
        }

        updateInviteId(callInfo!!.inviteId)
    }

    private fun onPublishCdnResult(result: Int) {
        // The callback reports 0 for success; any other code is logged as an error.
        if (result == 0) {
            Logger.info("Zego publish cdn $publishCdnUrl success.")
        } else {
            Logger.error("Zego publish cdn $publishCdnUrl error: $result")
        }
    }

    override fun onHangUp() {
        viewModel.hangUp(inviteId = callInfo!!.inviteId)
    }

    override fun onStreamAdded() {
        universalMediaEngine?.startPlayingStream(playStreamUrl, null)
    }

    private fun showGiftPanel(callInfo: AudioCallInfo) {
        val giftPanelFragment = GiftPanelFragment.newInstance(callInfo, true)
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of it not being restored.
        childFragmentManager.beginTransaction().add(R.id.gift_container, giftPanelFragment).commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeartbeatEvent(event: CallEvent) {
        when (event) {
            is HeartbeatStatusEvent -> {
                // The equality check fires once, at the sixth straight failure. Five failures
                // followed by one success return the count to 0, and failures after the sixth go
                // on to 7, 8 and so on without closing again.
                if (event.error != null) {
                    heartbeatMissCount++
                    // 心跳连续失败多次后结束通话
                    if (heartbeatMissCount == 6) {
                        ToastUtils.show("网络异常")
                        activity?.finish()
                    }
                } else {
                    heartbeatMissCount = 0
                }
            }
            is EndCallEvent -> {
                // End events for other invites are ignored.
                if (event.invitedId == callInfo?.inviteId) {
                    activity?.finish()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSignalMessage(event: SignalMessageEvent) {
        // Any other SignalMessageEvent type is ignored here.
        when (event) {
            is CallNotificationEvent -> onCallNotification(event)
            is DialogEvent -> showDialogInfo(childFragmentManager, event)
            is CoupleUpdateEvent -> onCoupleUpdate(event)
        }
    }

    private fun onCallNotification(event: CallNotificationEvent) {
        val audioCallInfo = event.audioCallInfo
        // Action types not listed below are ignored, but the sticky event is still removed
        // afterwards.
        when (audioCallInfo.actionType) {
            AudioType.CANCEL_CALL.value -> {
                ToastUtils.show("对方已取消")
                hideLoading(binding.loading)
                activity?.finish()
            }
            AudioType.HANG_UP.value -> {
                // While this client's own hang-up is pending, the peer's HANG_UP does not close
                // the screen from this branch.
                if (isHangUpRequested) {
                    // 自己挂断
                } else {
                    hideLoading(binding.loading)
                    Logger.debug("peer hang up")
                    activity?.finish()
                }
            }
            AudioType.RECEIVE_GIFT.value -> {
                Logger.debug("play gift: ${audioCallInfo.giftSn}")

                val giftSn = audioCallInfo.giftSn
                if (giftSn != null) {
                    // The gift name is looked up in a coroutine tied to the fragment lifecycle,
                    // then the gift is queued for display and the call status is updated.
                    lifecycleScope.launch {
                        val giftName = getGiftName(giftDao, giftSn.toInt())
                        binding.giftContainer.enqueue(
                            CallGift(
                                audioCallInfo.peer!!.nickname,
                                user.nickName,
                                giftSn.toInt(),
                                giftName,
                            )
                        )

                        updateCallStatus(giftSn.toInt())
                    }
                }
            }
            AudioType.CONNECT_SUCCESS.value -> {
                // The notification's info replaces the current call info before login.
                // waitForLoginRoom is told whether viewModel has been assigned yet.
                callInfo = audioCallInfo
                applyCallInfo(callInfo!!)
                waitForLoginRoom(::viewModel.isInitialized) {
                    viewModel.loginZegoRoom(
                        callInfo!!.inviteId, userId.toString()
                    )
                }
            }
            AudioType.SYSTEM_HANGUP.value -> {
                ToastUtils.show(audioCallInfo.message)
                activity?.finish()
            }
            AudioType.ILLEGAL.value -> {
                ToastUtils.show(audioCallInfo.message)
                // Unlike SYSTEM_HANGUP, this case also ends the session and releases the engine
                // before finishing.
                endCallSession()
                releaseZegoEngine()
                activity?.finish()
            }
        }

        // Removing the sticky copy stops the same notification from being delivered again to later
        // subscribers.
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun onCoupleUpdate(event: CoupleUpdateEvent) {
        // A missing peer yields the text "null", so only an event with that exact id would get
        // past the check.
        val peerIMUserId = callInfo?.peer?.userId.toString()
        if (event.peerIMUserId != peerIMUserId) {
            return
        }

        showCoupleLevel(peerIMUserId, event.level)

        if (event.upgrade) {
            // 亲密度升级弹窗
            CpLevelDialog.newInstance(event.level).show(childFragmentManager, null)
        }
    }

    private fun releaseZegoEngine() {
        universalMediaEngine?.let {
            it.stopPreview()
            it.logoutRoom(callInfo!!.inviteId)
        }
        // The engine is destroyed even when no instance was held, after stopping preview and
        // leaving the room named by the invite id.
        ZegoExpressEngine.destroyEngine(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown order is: hide the loader, release the media engine, then end the call session.
        hideLoading(binding.loading)
        releaseZegoEngine()
        endCallSession()
    }

    companion object {
        /**
         * Use this to create the fragment: onAttach reads the info back from the "CALL_INFO"
         * argument.
         */
        fun newInstance(callInfo: AudioCallInfo): AudioHostCallingFragment {
            return AudioHostCallingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("CALL_INFO", callInfo)
                }
            }
        }
    }
}
