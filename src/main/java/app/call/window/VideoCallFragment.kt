/*
 * Runs the full-screen one-to-one video call. It reads the call record from its arguments, asks
 * for camera and microphone permission, then picks a screen state: calling, inviting, answering,
 * chatting, or restored from the floating window. That state sets which buttons and groups show.
 * Signalling arrives through EventBus and the view model's LiveData, and nearly every end path
 * logs an RtcEvent and finishes the activity. The Zego engine handles preview, publishing and
 * playing, with each captured frame routed through FuRenderer before it is sent. Leaving for the
 * floating window sets isExiting, so onDestroy keeps the engine, stream and room; otherwise
 * onDestroy releases them and writes the event log.
 */
package app.call.window

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.audiocall.AnswerSucceededEvent
import app.audiocall.AudioCallViewModel
import app.audiocall.InviteViewModelFactory
import beauty.FuRenderer
import app.call.CallState
import app.call.ExchangeSuccessEvent
import floatwindow.VisibilityListener
import app.chat.AudioRingState
import app.chat.VideoCallViewModel
import com.gyf.immersionbar.ImmersionBar
import com.welvidor.ivp.core.api.model.FaceUParamsResponse
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.CallGift
import com.welvidor.ivp.core.data.MemberMessage
import com.welvidor.ivp.core.data.MyInfo
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import com.welvidor.natives.ivp.common.bean.event.NeedUpdateFreeMinuteEvent
import com.welvidor.natives.ivp.common.bean.event.RechargeEvent
import com.welvidor.natives.ivp.common.pay.RechargePayActivity
import com.welvidor.natives.ivp.member.MemberViewModel
import com.welvidor.rongim.message.SignalMessageConverter
import com.welvidor.rongim.message.event.CallNotificationEvent
import com.welvidor.rongim.message.event.CoupleUpdateEvent
import com.welvidor.rongim.message.event.DialogEvent
import com.welvidor.rongim.message.event.SignalMessageEvent
import couple.CpLevelDialog
import dagger.hilt.android.AndroidEntryPoint
import databinding.VideoCallBinding
import app.dialog.CustomAlertDialog
import app.chat.ui.showDialogInfo
import faceu.FaceUParamsApplier
import io.FaceUParamsViewModel
import floatwindow.FloatWindowPermission
import app.velnero.GiftPanelFragment
import app.invite.CallEvent
import app.invite.EndCallEvent
import app.invite.HeartbeatStatusEvent
import app.invite.InviteHeartbeat
import app.im.util.ActivityStackManager
import app.im.util.DurationFormatter
import app.im.util.RechargeNavigator
import app.social.UserIdentityHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.permission.requestVideoCallRequiredPermission
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import app.hilt.pay.show9
import render.TextureRenderer
import resource.Resource
import rtcevent.EventLogFiles
import rtcevent.EventLogShare
import app.rtc.event.RtcEvent
import app.gift.svga.SvgaGiftPlayer
import app.common.AppContext
import app.common.FileUtils
import app.common.Logger
import app.common.MemberBadgeUtils
import app.common.ScreenUtils
import app.common.ToastUtils
import app.common.noFastClick
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import xiyuan.yiqizhumeng.com.R
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoTrafficControlProperty
import im.zego.zegoexpress.constants.ZegoVideoBufferType
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig
import im.zego.zegoexpress.entity.ZegoVideoConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 视频通话页
 */
@AndroidEntryPoint
internal class VideoCallFragment : HiltFragmentBase() {

    /**
     * Inflated in onCreateView. Click handlers, state changes and EventBus handlers all write to
     * it, so none of them may run before the view exists.
     */
    private lateinit var binding: VideoCallBinding

    /**
     * Created in onCreateView with a factory keyed by the invite id. Answer, refuse, cancel,
     * hang-up and room login go through it, and three of its result LiveData finish the activity.
     */
    private lateinit var viewModel: AudioCallViewModel

    /**
     * Read from the fragment arguments in onAttach and replaced by the record carried in a
     * connect-success notice. Many handlers use peer!!, so they throw if the peer is missing.
     */
    private lateinit var callInfo: AudioCallInfo

    /**
     * Tracks what toggleGiftContainer last set. The root tap instead checks the real visibility
     * through isGiftContainerShown.
     */
    private var isGiftContainerVisible = false

    /**
     * Set up in setupViews. The message timer removes index 0 every five seconds, so gift and
     * member messages show for a limited time.
     */
    private lateinit var messageAdapter: CallMessageAdapter

    /**
     * 消息展示定期器。定期移除过期消息
     */
    private var messageTimer: Disposable? = null

    /**
     * Its myInfo value is read once in onAttach and then observed to keep isSelfMember current.
     */
    @Inject
    internal lateinit var userInMemoryDatasource: UserInMemoryDatasource

    /**
     * True when the current user's member type is VIP or above, per MemberBadgeUtils.
     */
    private var isSelfMember: Boolean = false

    /**
     * Read once in onAttach from UserIdentityHelper.isAuthenticated. True picks 720P over 540P and
     * moves the invite-id update from stream-added to publish-started. It also turns off
     * peer-online checks and the free-minute event.
     */
    private var isRealNameVerified: Boolean = false

    /**
     * Used by the answer button. When its check shows a dialog, the answer is not sent.
     */
    @Inject
    internal lateinit var realCertStatusManager: RealPersonStatusManager

    /**
     * Taken from FuRenderer.getInstance in onViewCreated. releaseEngine releases it, and the
     * mosaic paths check isInitialized first.
     */
    private lateinit var fuRenderer: FuRenderer

    /**
     * Holds the applier built from the latest face parameters; each new parameter set replaces it.
     */
    private var faceUParams: FaceUParamsApplier? = null

    /**
     * Updated from friendViewModel.peerOnline. onStop posts the free-minute event only while it is
     * true.
     */
    private var isPeerOnline = false

    /**
     * Set only by leaveCallPage. While true, releaseEngine stops just the preview. onDestroy then
     * skips both the engine release and the heartbeat invite-id reset, so the floating window can
     * keep the call.
     */
    private var isExiting = false

    /**
     * Injected scope used by saveEventLog, so the log write is not tied to this fragment's
     * lifecycle scope, which ends in onDestroy.
     */
    @Inject
    internal lateinit var appScope: CoroutineScope

    /**
     * Looked up by gift number to get the name shown in a gift message.
     */
    @Inject
    internal lateinit var giftDao: SocialGiftDao

    /**
     * Given the invite id once media starts, and "" when the call ends here, through
     * updateInviteId.
     */
    @Inject
    internal lateinit var heartbeatManager: InviteHeartbeat

    /**
     * Counts heartbeat errors in a row. A success resets it to 0, and the sixth error in a row
     * closes the call.
     */
    private var heartbeatTimeoutCount = 0

    /**
     * Scoped to this fragment, so the three view models below live and clear with it.
     */
    private val lifecycleViewModelProvider: ViewModelProvider by lazy { ViewModelProvider(this) }

    /**
     * 面部参数视图模型
     */
    private val giftViewModel: FaceUParamsViewModel by lazy { lifecycleViewModelProvider[FaceUParamsViewModel::class.java] }

    /**
     * 成員視圖模型
     */
    private val memberViewModel: MemberViewModel by lazy { lifecycleViewModelProvider[MemberViewModel::class.java] }

    /**
     * 視頻通話視圖模型
     */
    private val friendViewModel: VideoCallViewModel by lazy { lifecycleViewModelProvider[VideoCallViewModel::class.java] }

    /**
     * 是否使用前置透鏡
     */
    private var useFrontCamera = true

    /**
     * 呼叫狀態
     */
    private var callState: CallState = CallState.CALLING

    /**
     * 自己的画面当前是否在小窗口
     */
    private var isSelfWindowLarge = true

    /**
     * 主线程Handler
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * 呼叫超时任务
     */
    private val hangUpRunnable by lazy {
        // Posted 30 seconds after an outgoing call starts. handleConnectSuccess removes it, so it
        // fires only when no connect notice arrived in time. It is lazy because its body reaches
        // viewModel, which is assigned in onCreateView.
        Runnable {
            onCallTimeout()
            stopRingtone()
            viewModel.updateCallType(false)
        }
    }

    /**
     * Wires every button once from onViewCreated. Which of them can be seen depends on
     * setCallState.
     */
    private fun initClickEvent() {
        // A tap on the background closes the gift panel only when it is on screen.
        binding.root.setOnClickListener {
            if (isGiftContainerShown()) {
                toggleGiftContainer()
            }
        }
        binding.menuButton.setOnClickListener {
            // noFastClick drops repeated taps that come too soon after the first.
            it.noFastClick {
                onAnswerAction()
            }
        }
        binding.micButton.setOnClickListener { toggleMicrophone() }
        binding.giftButton.setOnClickListener { toggleGiftContainer() }
        binding.switchCameraButton.setOnClickListener { toggleCamera() }
        binding.hangupButton.setOnClickListener {
            // 点击按钮挂断
            showHangupConfirm()
        }
        binding.cancelButton.setOnClickListener {
            // Cancel passes true to updateCallType, while the 30-second timeout passes false.
            viewModel.updateCallType(true)
        }
        binding.refuseButton.setOnClickListener {
            // The ringtone is stopped before the real-name check, so it stays silent even when
            // that check blocks the answer.
            stopRingtone()
            viewModel.answerCall(false)
        }
        binding.answerButton.setOnClickListener {
            // 点击接听按钮接听
            stopRingtone()

            if (realCertStatusManager.checkAndShowDialog(
                    requireContext(),
                    childFragmentManager,
                    RealCertTrigger.ANSWER_VIDEO_CALL,
                )
            ) {
                return@setOnClickListener
            }

            viewModel.answerCall(true)
        }
        binding.moreButton.setOnClickListener {
            // Flips the extra action between shown and hidden on each tap.
            binding.moreAction.visibility = if (binding.moreAction.isVisible) View.GONE else View.VISIBLE
        }
        binding.moreAction.setOnClickListener {
            // Sends the peer's user id; throws if the call record has no peer.
            sendCallerClick(callInfo.peer!!.userId)
        }
        binding.insufficientLayout.rechargeButton.setOnClickListener {
            // The insufficient-balance layout stays until the close button, or a recharge or
            // exchange success event, hides it.
            viewModel.recharge()
        }
        binding.insufficientLayout.closeButton.setOnClickListener {
            binding.insufficientLayout.root.visibility = View.GONE
        }
    }

    private fun onAnswerAction() {
        ActivityStackManager.showSvipDialog(childFragmentManager)
    }

    private fun isGiftContainerShown(): Boolean {
        return binding.giftContainer.visibility == View.VISIBLE
    }

    /**
     * 切换礼物按钮UI
     */
    private fun toggleGiftContainer() {
        if (isGiftContainerVisible) {
            binding.giftContainer.visibility = View.GONE
        } else {
            binding.giftContainer.visibility = View.VISIBLE
        }
        isGiftContainerVisible = !isGiftContainerVisible
    }

    /**
     * 切换麦克风
     */
    private fun toggleMicrophone() {
        // Icon, engine and flag are all set from the old isMicMuted. With the mic on (false), the
        // icon becomes mic-off, the engine is muted and the flag becomes true.
        binding.micButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (!isMicMuted) R.drawable.video_call_mic_off else R.drawable.video_call_mic_on,
            0,
            0,
        )
        zegoEngine?.muteMicrophone(!isMicMuted)

        setMicMuted(!isMicMuted)
    }

    /**
     * 切换前后置摄像头
     */
    private fun toggleCamera() {
        // Passes the negated flag to the engine before storing it, so each tap swaps between front
        // and back cameras.
        zegoEngine?.useFrontCamera(!useFrontCamera)
        useFrontCamera = !useFrontCamera
    }

    /**
     * 切换大小窗口
     */
    private fun switchWindows() {
        // When the flag is true, the local preview is in the small window and the remote stream is
        // full screen; this swaps the two canvases and flips the flag. It becomes the small-window
        // click handler only after the remote user has joined.
        Logger.d("selfWindow: $isSelfWindowLarge")
        if (isSelfWindowLarge) {
            // 本地预览的为小窗口，远端拉流画面为大窗口，需要切换为：本地预览大窗口，远端拉流小窗口
            startFullScreenPreview()
            startWindowPlaying()
        } else {
            // 本地预览的为大窗口，远端拉流画面为小窗口，需要切换为：本地预览小窗口，远端拉流大窗口
            startWindowPreview()
            startFullScreenPlaying()
        }
        isSelfWindowLarge = !isSelfWindowLarge
    }

    /**
     * 显示悬浮窗权限不足对话框
     */
    private fun showFloatWindowPermissionDialog() {
        // Only a grant reported through onVisibilityChanged leaves the page. A denial or the
        // cancel button keeps the call full-screen.
        CustomAlertDialog.Builder(requireContext())
            .setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
            .setPositiveButton("去开启") { _, _ ->
                FloatWindowPermission.request(
                    requireActivity(),
                    object : VisibilityListener {
                        override fun onVisibilityChanged(isOpen: Boolean) {
                            Logger.i("isOpen: $isOpen")
                            if (isOpen) {
                                leaveCallPage()
                            }
                        }
                    },
                )
            }
            .setNegativeButton("取消") { _, _ ->
            }
            .create()
            .show()
    }

    /**
     * 显示通话等待状态
     */
    fun showLoading() {
        binding.loadingLayout.loadingMask.visibility = View.VISIBLE
        binding.loadingLayout.loadingView.visibility = View.VISIBLE
        // The caller and the callee see different waiting texts, chosen by isCallerSelf.
        binding.loadingLayout.loadingText.text = if (isCallerSelf()) {
            "视频通话正在呼叫中…"
        } else {
            "视频通话呼叫中…"
        }
    }

    /**
     * 隐藏加载器
     */
    private fun hideLoading() {
        // Hides the mask and spinner but leaves the loading text as it was.
        binding.loadingLayout.loadingMask.visibility = View.GONE
        binding.loadingLayout.loadingView.visibility = View.GONE
    }

    /**
     * 显示挂断确认弹窗
     */
    private fun showHangupConfirm() {
        // Only the hang-up button ends the call; the positive button just closes the dialog.
        CustomAlertDialog.Builder(requireContext())
            .setMessage("是否结束本次视频通话？")
            .setPositiveButton("继续视频", null)
            .setNegativeButton("挂断") { dialog, _ ->
                onSuspendConfirm()
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * 挂断确认
     */
    private fun onSuspendConfirm() {
        // Set before hanging up, so a HANG_UP notice that arrives later is not handled as a
        // hang-up by the peer.
        isHangUpRequested = true

        onHangUp()
    }

    /**
     * Runs when chatting starts, from onRoomConnected or from the floating-window restore. Each
     * run creates a new SVGA player bound to the gift animation view.
     */
    override fun onCallReady() {
        SvgaGiftPlayer(requireActivity(), true).let { player ->
            player.setGiftView(binding.giftAnimView)
            player.setFinishListener {
                onGiftPlayed(it)
            }
            setSvgaGiftPlayer(player)
        }
    }

    /**
     * Called by the SVGA player when a gift animation ends. Only the gift whose id equals wxGiftId
     * opens the follow-up dialog with the peer's nickname.
     */
    private fun onGiftPlayed(giftId: Int) {
        Logger.i("giftId: $giftId, wxGiftId: ${wxGiftId}")
        if (giftId == wxGiftId) {
            showWxGiftDialog(callInfo.peer!!.nickname)
        }
    }

    /**
     * 监听视图模型
     */
    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so results that arrive after the view is destroyed are
        // not delivered.
        viewModel.hangUpLiveData.observe(viewLifecycleOwner) {
            onPeerHangupResult(it)
        }
        viewModel.answerLiveData.observe(viewLifecycleOwner) {
            onAnswerResult(it)
        }
        viewModel.booleanLiveData.observe(viewLifecycleOwner) {
            onSelfRefuseResult(it)
        }
        viewModel.rejectLiveData.observe(viewLifecycleOwner) {
            onSelfCancelResult(it)
        }
        giftViewModel.params.observe(viewLifecycleOwner) {
            applyFaceUParams(it)
        }
        userInMemoryDatasource.myInfo.observe(viewLifecycleOwner) {
            cacheMyInfo(it)
        }
    }

    /**
     * The face-parameter load starts in the video-processing onStart callback, and its result
     * arrives here through the params observer.
     */
    private fun applyFaceUParams(response: FaceUParamsResponse) {
        faceUParams = FaceUParamsApplier(null, response).apply {
            applyParams()
        }
    }

    /**
     * A null info leaves isSelfMember as it was.
     */
    private fun cacheMyInfo(info: MyInfo?) {
        Logger.i("cache info: $info")
        info?.let {
            isSelfMember = MemberBadgeUtils.isVipOrAbove(info.memberType)
        }
    }

    /**
     * 自己取消呼叫结果
     */
    private fun onSelfCancelResult(it: Resource<*>) {
        // Each end path logs an AppInvokeFinishActivity event with its reason before finishing, so
        // the saved event log shows why the call closed.
        rtcEvents().add(RtcEvent.AppInvokeFinishActivity("self cancel call"))
        activity?.finish()
    }

    /**
     * 自己拒绝呼叫结果
     */
    private fun onSelfRefuseResult(it: Resource<*>) {
        rtcEvents().add(RtcEvent.AppInvokeFinishActivity("self refuse"))
        activity?.finish()
    }

    /**
     * 接听呼叫结果
     */
    private fun onAnswerResult(it: Resource<*>) {
        // Posts AnswerSucceededEvent only when the result carries data; other results are ignored
        // here.
        it.data?.let {
            EventBus.getDefault().post(AnswerSucceededEvent())
        }
    }

    /**
     * 挂断结果
     */
    private fun onPeerHangupResult(it: Resource<*>) {
        rtcEvents().add(RtcEvent.AppInvokeFinishActivity("hangup callback"))
        activity?.finish()
    }

    /**
     * With isExiting true, only the preview is stopped and the engine stays alive. Otherwise
     * publishing, playing and the room are stopped and the engine destroyed. FuRenderer is
     * released in both cases, and with a null engine no stop-stream event is logged.
     */
    private fun releaseEngine(scene: String) {
        val engine = zegoEngine
        if (engine != null) {
            engine.stopPreview()
            if (!isExiting) {
                engine.stopPublishingStream()
                engine.stopPlayingStream(playingStream)
                engine.logoutRoom(callInfo.inviteId)
            }
            rtcEvents().add(RtcEvent.AppStopStreamAndLogoutRoom(scene))
        }
        if (!isExiting) {
            ZegoExpressEngine.destroyEngine(null)
        }

        // 释放 fuRenderer 资源
        fuRenderer.release()
    }

    /**
     * Engine and streams are released at once; the server hang-up request follows 100 ms later on
     * the lifecycle scope.
     */
    override fun onHangUp() {
        releaseEngine("user confirm hangup")
        lifecycleScope.launch {
            delay(100)
            viewModel.hangUp(isCar = true, inviteId = callInfo.inviteId)
        }
    }

    /**
     * 启动通话页面预览
     */
    private fun startFullScreenPreview() {
        Logger.i("startFullScreenPreview")
        // Each start creates a new canvas on the target view with ASPECT_FILL, which fills the
        // view and crops the overflow.
        ZegoCanvas(binding.fullScreenView).apply {
            viewMode = ZegoViewMode.ASPECT_FILL
        }.also {
            zegoEngine?.startPreview(it)
        }
    }

    /**
     * 启动通话页面播放
     */
    private fun startFullScreenPlaying() {
        Logger.i("startFullScreenPlaying")
        ZegoCanvas(binding.fullScreenView).apply {
            viewMode = ZegoViewMode.ASPECT_FILL
        }.also {
            zegoEngine?.startPlayingStream(playingStream, it)
            // Only the full-screen start logs AppPlayingStream; the small-window variant does not.
            rtcEvents().add(RtcEvent.AppPlayingStream(playingStream))
        }
    }

    /**
     * 在小窗口启动本地预览
     */
    private fun startWindowPreview() {
        Logger.i("startWindowPreview")
        ZegoCanvas(binding.smallWindowView).apply {
            viewMode = ZegoViewMode.ASPECT_FILL
        }.also {
            zegoEngine?.startPreview(it)
        }
    }

    /**
     * 在小窗口播放对方画面
     */
    private fun startWindowPlaying() {
        Logger.i("startWindowPlaying")
        ZegoCanvas(binding.smallWindowView).apply {
            viewMode = ZegoViewMode.ASPECT_FILL
        }.also {
            zegoEngine?.startPlayingStream(playingStream, it)
        }
    }

    /**
     * Called when the remote stream appears, and puts the remote picture full-screen first. Only
     * the caller asks for the invite status and logs the talk start with the result.
     */
    override fun onStreamAdded() {
        startFullScreenPlaying()
        if (isCallerSelf()) {
            viewModel.checkInviteStatus(callInfo.inviteId) {
                rtcEvents().add(RtcEvent.AppNotifyTalkStart(it))
            }
        }
        // Unverified users register the invite id with the heartbeat here; verified users do it in
        // onPublishStarted.
        if (!isRealNameVerified) {
            updateInviteId(callInfo.inviteId)
        }
    }

    override fun onPlayStarted(streamId: String?) {
        // The first remote frame being played clears both the loading mask and the waiting group.
        hideLoading()
        binding.waitingGroup.visibility = View.GONE
    }

    override fun onPublishStarted(streamId: String?) {
        // cdnUrl is added to the stream the engine reports as started, and the result goes to
        // onPublishCdnResult.
        zegoEngine?.addPublishCdnUrl(streamId, cdnUrl) {
            onPublishCdnResult(it)
        }
        if (isRealNameVerified) {
            updateInviteId(callInfo.inviteId)
        }
    }

    private fun onPublishCdnResult(code: Int) {
        // Code 0 is success, and the local preview then moves into the small window, leaving full
        // screen to the remote stream. Other codes only log, and the preview stays full-screen.
        if (code == 0) {
            Logger.i("Zego publish cdn ${cdnUrl} success.")
            startWindowPreview()
        } else {
            Logger.e("Zego publish cdn ${cdnUrl} error: $code")
        }
    }

    /**
     * 消息定时器定期移除消息
     */
    private fun removeFirstGiftMessage(it: Long) {
        // Called on each timer tick with the tick count, which it ignores. It removes the oldest
        // message, and does nothing on an empty list.
        if (messageAdapter.data.size > 0) {
            Logger.d("remove first gift message after 5 seconds")
            messageAdapter.remove(0)
        }
    }

    /**
     * 延时关闭渲染效果
     */
    private fun scheduleHideFuRenderer(delayMillis: Long) {
        // Hides the mosaic effect after delayMillis. A delay of zero or less runs it on the next
        // pass of the main loop.
        mainHandler.postDelayed({
            hideFuRenderer()
        }, delayMillis)
    }

    /**
     * 关闭渲染效果
     */
    private fun hideFuRenderer() {
        if (::fuRenderer.isInitialized) {
            fuRenderer.setBeautyEnabled(false)
        }
    }

    /**
     * 启动hangUp超时
     */
    private fun scheduleHangUpTimeout() {
        // Pairs with hangUpRunnable. 30,000 ms after the call starts it times out, unless
        // handleConnectSuccess removed it first.
        mainHandler.postDelayed(hangUpRunnable, 30_000)
    }

    /**
     * Skipped while AudioRingState.skipLowBalanceWarning is set. Otherwise the recharge target
     * built from the peer id, formatted for the current user, is handed to show9 as its room id.
     */
    override fun onLowBalanceWarning() {
        if (AudioRingState.skipLowBalanceWarning) {
            return
        }
        val userIdStr = UserIdentityHelper.formatIdForCurrent(callInfo.peer!!.userId)
        val topUpUrl = RechargeNavigator.getSocialTarget(userIdStr)
        show9(childFragmentManager, roomId = topUpUrl)
    }

    /**
     * Runs after permissions are granted. Branches are tried in order: restore from the floating
     * window, a room to log in to, an outgoing call, an invited call that answers itself, and
     * otherwise an incoming call waiting for the user.
     */
    private fun initCallState() {
        if (callInfo.fromWindow) {
            handleConnectSuccess(callInfo)
            setCallState(CallState.CHATTING)
            onCallReady()
            addGiftPanel(callInfo)
            // Elapsed time in milliseconds is turned into seconds; a start 125,400 ms ago gives
            // 125.
            setCallDuration((System.currentTimeMillis() - callInfo.localStartTime).toInt() / 1000)
            onRemoteUserJoined()
            startFullScreenPlaying()
            startWindowPreview()
            // micOn was saved from isMicMuted when leaving. Toggling from the unmuted state mutes
            // the mic again.
            if (!callInfo.micOn) {
                toggleMicrophone()
            }
        } else if (shouldLoginRoom(callInfo)) {
            viewModel.loginZegoRoom(callInfo.inviteId, userId.toString())
        } else if (isCallerSelf()) {
            playRingtone()
            scheduleHangUpTimeout()
            setCallState(CallState.CALLING)
        } else if (callInfo.inviteCall) {
            setCallState(CallState.INVITING)
            viewModel.answerCall(true)
        } else {
            waitForAnswer()
            setCallState(CallState.ANSWERING)
        }
    }

    /**
     * 收到接通成功
     */
    private fun handleConnectSuccess(info: AudioCallInfo) {
        // Also used by the floating-window restore in initCallState, with the record the fragment
        // already holds.
        rtcEvents().add(RtcEvent.MessageConnectSuccess(callInfo.inviteId))
        // Connecting cancels the 30-second caller timeout.
        mainHandler.removeCallbacks(hangUpRunnable)
        callInfo = info
        setupCallInfo(callInfo)
        // CONNECT_SUCCESS can arrive before onCreateView assigns viewModel and binding, so the
        // connect notice, the talk request and the invite entry wait until they are assigned.
        waitForLoginRoom(::viewModel.isInitialized) {
            // ::viewModel.isInitialized is read when waitForLoginRoom is called, so it receives
            // whether viewModel was assigned at that moment.
            viewModel.notifyReceiveConnectSuccessEvent(callInfo.inviteId)
            viewModel.loginZegoRoom(callInfo.inviteId, userId.toString())
            rtcEvents().add(RtcEvent.AppLoginRoom(userId))
            showInviteEntry()
        }
    }

    /**
     * Guarded by isAnswered, so repeated connect callbacks start chatting and publishing only
     * once.
     */
    override fun onRoomConnected() {
        if (isAnswered) {
            return
        }
        isAnswered = true

        setCallState(CallState.CHATTING)

        onCallReady()

        addGiftPanel(callInfo)

        stopRingtone()

        stopRingtone()

        // Enables basic traffic control plus adaptive resolution and frame rate, combined as bit
        // flags.
        zegoEngine?.enableTrafficControl(
            true,
            ZegoTrafficControlProperty.BASIC.value() or
                ZegoTrafficControlProperty.ADAPTIVE_RESOLUTION.value() or
                ZegoTrafficControlProperty.ADAPTIVE_FPS.value(),
        )
        // Publishing starts with the local preview full-screen; onPublishCdnResult later moves it
        // into the small window.
        zegoEngine?.apply {
            startPublishingStream(publishingStream)
            startFullScreenPreview()
            rtcEvents().add(RtcEvent.AppPublishingStream(publishingStream))
        }
    }

    /**
     * Guarded by isReady, so the timer and window-swap click are set up once. A start time already
     * saved, as in a floating-window restore, is kept, so the duration keeps counting from the
     * first start.
     */
    override fun onRemoteUserJoined() {
        if (isReady) {
            return
        }
        isReady = true
        setConnectSuccessClickEvent()
        if (callInfo.localStartTime == 0L) {
            callInfo.localStartTime = System.currentTimeMillis()
        }
        startCallTimer()
    }

    private fun setConnectSuccessClickEvent() {
        binding.smallWindowView.setOnClickListener { switchWindows() }
    }

    /**
     * Redraws the duration text from elapsedSeconds, formatted by DurationFormatter.
     */
    override fun onCallRefresh() {
        binding.durationText.text = DurationFormatter.format(elapsedSeconds)
    }

    /**
     * An empty id is passed when the call ends here: in onDestroy and on system hang-up or illegal
     * notices.
     */
    override fun updateInviteId(inviteId: String) {
        heartbeatManager.updateInviteId(inviteId)
    }

    private fun bindCallInfo() {
        binding.callBasicInfo.callInfo = callInfo
    }

    /**
     * 添加礼物面板
     */
    private fun addGiftPanel(info: AudioCallInfo) {
        // Adds a new gift panel into gift_container. commitAllowingStateLoss lets the add go
        // through even after the state has been saved.
        val fragment = GiftPanelFragment.newInstance(info, false)
        childFragmentManager.beginTransaction().add(R.id.gift_container, fragment).commitAllowingStateLoss()
    }

    private fun isCallerSelf(): Boolean {
        // Compares the own user id, as a string, with the caller id stored in the call record.
        return userId.toString() == callInfo.callerUserId
    }

    /**
     * 刷新消息列表
     */
    private fun refreshMessageList() {
        // Once the list holds five or more items it scrolls to the newest, for example to index 5
        // with six items. The removal timer starts on the first message.
        if (messageAdapter.data.size >= 5) {
            binding.messageList.scrollToPosition(messageAdapter.data.size - 1)
        }
        if (messageTimer == null) {
            startMessageTimer()
        }
    }

    /**
     * 执行定时器
     */
    private fun startMessageTimer() {
        // First tick after 5 s, then every 5 s, observed on the main thread because it changes the
        // adapter. It keeps running when the list is empty and is disposed in onDestroy.
        messageTimer = Observable.interval(5000L, 5000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                removeFirstGiftMessage(it)
            }
    }

    /**
     * 离开页面
     */
    private fun leaveCallPage() {
        // Set before finish, so onDestroy does not release the engine or clear the invite id the
        // floating window still uses.
        isExiting = true
        // The copy is marked fromWindow and keeps the mic state, so reopening the page takes the
        // restore branch of initCallState with the same playing stream.
        val params = WindowVideoParams(
            callInfo.copy(fromWindow = true, micOn = !isMicMuted),
            playingStream,
        )
        currentParams = params
        requireActivity().let {
            showWindowVideo(it)
        }
        activity?.finish()
    }

    /**
     * 显示自动隐藏提示
     */
    private fun showAutoHideTip() {
        // The tip hides itself after 30 seconds or on tap. The delayed hide is cleared with the
        // other handler callbacks in onDestroy.
        binding.tipText.apply {
            visibility = View.VISIBLE
            mainHandler.postDelayed({ visibility = View.GONE }, 30000)
            setOnClickListener { visibility = View.GONE }
        }
    }

    /**
     * 显示悬浮窗入口
     */
    private fun showInviteEntry() {
        // Only handleConnectSuccess shows this entry, through its wait block.
        binding.floatWindowButton.apply {
            visibility = View.VISIBLE
            setOnClickListener { onInviteClick(it) }
        }
    }

    private fun onInviteClick(it: View) {
        it.noFastClick {
            // With overlay permission the call moves to the floating window at once; without it
            // the permission dialog comes first.
            if (FloatWindowPermission.hasPermission(requireContext())) {
                leaveCallPage()
            } else {
                showFloatWindowPermissionDialog()
            }
        }
    }

    /**
     * 通话状态详细说明
     */
    private fun setCallState(callState: CallState) {
        // Each state sets all seven views explicitly, so the screen does not depend on the state
        // before. The three waiting states start the full-screen local preview; only CHATTING
        // shows the tip and starts watching the peer.
        this.callState = callState
        when (callState) {
            CallState.CALLING -> {
                binding.waitingGroup.visibility = View.VISIBLE
                binding.moreButton.visibility = View.GONE
                binding.hangupButton.visibility = View.GONE
                binding.smallWindowView.visibility = View.GONE
                binding.cancelButton.visibility = View.VISIBLE
                binding.answerGroup.visibility = View.GONE
                binding.chattingGroup.visibility = View.GONE
                startFullScreenPreview()
            }

            CallState.INVITING -> {
                binding.waitingGroup.visibility = View.VISIBLE
                binding.moreButton.visibility = View.GONE
                binding.hangupButton.visibility = View.GONE
                binding.smallWindowView.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.answerGroup.visibility = View.GONE
                binding.chattingGroup.visibility = View.GONE
                binding.loadingLayout.loadingText.text = "正在接通中，请稍候…"
                startFullScreenPreview()
            }

            CallState.ANSWERING -> {
                binding.waitingGroup.visibility = View.VISIBLE
                binding.moreButton.visibility = View.GONE
                binding.hangupButton.visibility = View.GONE
                binding.smallWindowView.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.answerGroup.visibility = View.VISIBLE
                binding.chattingGroup.visibility = View.GONE
                startFullScreenPreview()
            }

            CallState.CHATTING -> {
                hideLoading()
                binding.waitingGroup.visibility = View.GONE
                binding.moreButton.visibility = View.VISIBLE
                binding.hangupButton.visibility = View.VISIBLE
                binding.smallWindowView.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.answerGroup.visibility = View.GONE
                binding.chattingGroup.visibility = View.VISIBLE
                showAutoHideTip()
                observePeerStatus()
            }
        }
    }

    /**
     * 监听对方状态
     */
    private fun observePeerStatus() {
        // Skipped for MATCH_SUCCESS calls and for verified users. Otherwise peer-online changes
        // and errors are observed, and one check is requested.
        if (callInfo.actionType != SignalMessageConverter.AudioType.MATCH_SUCCESS.value && !isRealNameVerified) {
            friendViewModel.peerOnline.observe(viewLifecycleOwner) {
                onPeerOnlineChanged(it)
            }
            friendViewModel.errorMessage.observe(viewLifecycleOwner) {
                showToast(it)
            }
            friendViewModel.checkPeerOnline(callInfo.peer!!.userId)
        }
    }

    /**
     * 拒绝接听
     */
    private fun setCallStatusRequest(value: Boolean) {
        // The permission-denied path passes false here, which declines the call through
        // answerCall.
        viewModel.answerCall(value)
    }

    /**
     * 当收到信号消息时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSignalMessage(event: SignalMessageEvent) {
        // Runs on the main thread; signal event types other than these three are ignored.
        when (event) {
            is CoupleUpdateEvent -> {
                onCoupleUpdate(event)
            }

            is CallNotificationEvent -> {
                onReceiveCallInfo(event)
            }

            is DialogEvent -> {
                showDialogInfo(childFragmentManager, event)
            }
        }
    }

    /**
     * The peer id is built in the format the event uses: the plain id for an authenticated user,
     * otherwise the alias form. Events for another peer are dropped. Every match reports the
     * level, but only upgrades open the level dialog.
     */
    private fun onCoupleUpdate(event: CoupleUpdateEvent) {
        val peerUserId = if (UserIdentityHelper.isAuthenticated()) {
            callInfo.peer?.userId?.toString() ?: "null"
        } else {
            UserIdentityHelper.formatId(callInfo.peer!!.userId, isAlias = true)
        }
        if (event.peerIMUserId != peerUserId) {
            return
        }
        val level = event.level
        reportGiftLevel(peerUserId, level)
        if (event.upgrade) {
            val dialog = CpLevelDialog.newInstance(level)
            dialog.show(childFragmentManager, null)
        }
    }

    /**
     * The report runs on the IO dispatcher in the lifecycle scope; a null id reports nothing.
     */
    private fun reportGiftLevel(peerIMUserId: String?, level: Int) {
        if (peerIMUserId != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                coupleLevelUpdate(peerIMUserId, level)
            }
        }
    }

    /**
     * giftSn must be numeric, because toInt throws otherwise. The name lookup suspends, so the
     * message is added once it returns, with the peer as sender and the current user as receiver.
     */
    private fun addGiftMessage(audioCallInfo: AudioCallInfo, giftSn: String) {
        Logger.d("add gift message")
        lifecycleScope.launch {
            val giftName = getGiftName(giftDao, giftSn.toInt())
            messageAdapter.add(
                CallGift(
                    audioCallInfo.peer!!.nickname,
                    user.nickName,
                    giftSn.toInt(),
                    giftName,
                ),
            )
            refreshMessageList()
        }
    }

    /**
     * Member messages are added at once and expire through the same timer as gift messages.
     */
    private fun addMemberMessage(message: MemberMessage) {
        Logger.d("add member message")
        messageAdapter.add(message)
        refreshMessageList()
    }

    private fun showToast(message: String) {
        ToastUtils.showMessage(message)
    }

    /**
     * 收到通话信息
     */
    private fun onReceiveCallInfo(event: CallNotificationEvent) {
        // Branches that end the call log their reason first. After any branch, the sticky event is
        // removed so it is not delivered again to a later subscriber.
        Logger.i("CallNotificationEvent: $event")
        val audioCallInfo = event.audioCallInfo
        when (audioCallInfo.actionType) {
            SignalMessageConverter.AudioType.RECEIVE_GIFT.value -> {
                Logger.d("play gift: ${audioCallInfo.giftSn}")
                // A gift notice without a gift number does nothing.
                audioCallInfo.giftSn?.let { giftSn ->
                    addGiftMessage(audioCallInfo, giftSn)

                    val giftId = giftSn.toInt()
                    updateCallStatus(giftId)
                }
            }

            SignalMessageConverter.AudioType.HANG_UP.value -> {
                // Ignored once the user has confirmed their own hang-up in the dialog.
                if (!isHangUpRequested) {
                    rtcEvents().add(RtcEvent.AppInvokeFinishActivity("peer hangup(actionType:${SignalMessageConverter.AudioType.HANG_UP.value})"))
                    activity?.finish()
                }
            }

            SignalMessageConverter.AudioType.HOST_REFUSE.value -> {
                ToastUtils.show("对方拒绝了你的通话请求")
                rtcEvents().add(
                    RtcEvent.AppInvokeFinishActivity("host refuse(actionType:${SignalMessageConverter.AudioType.HOST_REFUSE.value})"),
                )
                activity?.finish()
            }

            SignalMessageConverter.AudioType.CANCEL_CALL.value -> {
                ToastUtils.show("对方已取消")
                rtcEvents().add(RtcEvent.AppInvokeFinishActivity("peer cancel call(actionType:${SignalMessageConverter.AudioType.CANCEL_CALL.value})"))
                activity?.finish()
            }

            SignalMessageConverter.AudioType.CONNECT_SUCCESS.value -> {
                // Replaces callInfo with the record from the notice before joining the room.
                handleConnectSuccess(audioCallInfo)
            }

            SignalMessageConverter.AudioType.INSUFFICIENT.value -> {
                showInsufficient(
                    binding.insufficientLayout.root,
                    binding.insufficientLayout.remainText,
                    audioCallInfo.insufficientDuration,
                )
            }

            SignalMessageConverter.AudioType.SYSTEM_HANGUP.value -> {
                ToastUtils.show(audioCallInfo.message)
                updateInviteId("")
                rtcEvents().add(RtcEvent.AppInvokeFinishActivity("system hangup(actionType:${SignalMessageConverter.AudioType.SYSTEM_HANGUP.value})"))
                activity?.finish()
            }

            SignalMessageConverter.AudioType.ILLEGAL.value -> {
                updateInviteId("")
                // The engine is released before the dialog shows, so media stops while the user
                // reads the message. The activity closes only when they confirm.
                releaseEngine("ILLEGAL(actionType=33)")
                showInsufficientDialog(audioCallInfo.message) {
                    rtcEvents().add(RtcEvent.AppInvokeFinishActivity("illegal(actionType:${SignalMessageConverter.AudioType.ILLEGAL.value})"))
                    activity?.finish()
                }
            }

            SignalMessageConverter.AudioType.VIDEO_MASAIC.value -> {
                if (::fuRenderer.isInitialized) {
                    fuRenderer.setBeautyEnabled(true)
                }
                ToastUtils.showMessage(audioCallInfo.message)
                // expireTime is in seconds and converted to milliseconds, so an expiry 10 s after
                // now gives a delay of 10,000 ms.
                scheduleHideFuRenderer(audioCallInfo.expireTime * 1000 - System.currentTimeMillis())
            }

            SignalMessageConverter.AudioType.OPEN_MEMBER.value -> {
                addMemberMessage(MemberMessage(audioCallInfo.nickname))
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * 显示提示对话框
     */
    private fun showInsufficientDialog(message: String, onConfirm: (() -> Unit)? = null) {
        // The dialog has only the confirm button, and onConfirm runs after it closes.
        CustomAlertDialog.Builder(requireContext())
            .setTitle("提示")
            .setMessage(message)
            .setPositiveButton(R.string.imi_common_button_ok) { dialog, _ ->
                dialog.dismiss()
                onConfirm?.invoke()
            }
            .create()
            .show()
    }

    /**
     * Runs on the main thread; only the two event kinds below are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeartbeatEvent(event: CallEvent) {
        when (event) {
            is EndCallEvent -> {
                val inviteId = callInfo.inviteId
                // An end event for another invite id is ignored.
                if (event.invitedId == inviteId) {
                    rtcEvents().add(RtcEvent.AppInvokeFinishActivity("heartbeat invite id become empty"))
                    activity?.finish()
                }
            }

            is HeartbeatStatusEvent -> {
                val throwable = event.error
                if (throwable == null) {
                    heartbeatTimeoutCount = 0
                } else {
                    rtcEvents().add(RtcEvent.AppHeartbeatError(throwable))
                    // After 5 errors in a row, the sixth finishes the call. Any success in between
                    // resets the count to 0.
                    heartbeatTimeoutCount++
                    if (heartbeatTimeoutCount == 6) {
                        ToastUtils.show("网络异常")
                        activity?.finish()
                    }
                }
            }
        }
    }

    /**
     * After a recharge, the insufficient-balance layout is hidden and member info is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent?) {
        hideInsufficient(binding.insufficientLayout.root)
        memberViewModel.loadMemberInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeSuccess(event: ExchangeSuccessEvent) {
        hideInsufficient(binding.insufficientLayout.root)
    }

    /**
     * 对方在线状态变化
     */
    private fun onPeerOnlineChanged(status: Boolean) {
        isPeerOnline = status
    }

    /**
     * 设置视频分辨率
     */
    private fun setVideoConfig() {
        // Verified users publish at 720P and others at 540P. Custom processing is enabled right
        // after, before initCallState starts any preview or publishing.
        val videoPreset = when {
            isRealNameVerified -> ZegoVideoConfigPreset.PRESET_720P
            else -> ZegoVideoConfigPreset.PRESET_540P
        }
        val config = ZegoVideoConfig(videoPreset)
        zegoEngine?.setVideoConfig(config)

        enableCustomVideoProcessing()
    }

    /**
     * FuRenderer is set up before the permission request, so it is ready before custom processing
     * is enabled. Engine config and call state run only after permission is granted; a denial
     * declines the call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fuRenderer = FuRenderer.getInstance()
        fuRenderer.setup(context)

        bindCallInfo()
        observeViewModel()
        initClickEvent()

        requestVideoCallRequiredPermission(
            com.tbruyelle.rxpermissions3.RxPermissions(this),
            pass = {
                setPermissionGranted(true)
                setVideoConfig()
                initCallState()
            },
            userCancel = {
                setCallStatusRequest(false)
            },
        )
    }

    /**
     * Posts only when the peer was seen online, the call was answered and the user is not
     * verified.
     */
    private fun checkFreeMinuteUpdate() {
        if (isPeerOnline && isAnswered && !isRealNameVerified) {
            EventBus.getDefault().post(NeedUpdateFreeMinuteEvent())
        }
    }

    /**
     * 保存通话事件日志
     */
    private fun saveEventLog() {
        // Each RtcEvent becomes one line with its time, type label and message. The lines are
        // written to a file named with the current time, which is then handed to EventLogShare.
        appScope.launch(Dispatchers.IO) {
            val sdf: Format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val logContent = rtcEvents().joinToString(separator = "\n") {
                "[时间] ${sdf.format(it.timestamp)} [${it.type.label()}] ${it.message}"
            }
            val sTime = sdf.format(System.currentTimeMillis())
            val fileName = "VIDEO_LOG_${sTime}.txt"
            val logFile = EventLogFiles.create(AppContext.getApp(), fileName)
            FileUtils.writeText(logContent, logFile)
            EventLogShare(AppContext.getApp(), logFile)
        }
    }

    companion object {

        /**
         * The record is stored under "CALL_INFO", the key onAttach reads; a fragment made without
         * it throws there.
         */
        fun newInstance(info: AudioCallInfo): VideoCallFragment {
            val fragment = VideoCallFragment()
            val args = Bundle()
            args.putParcelable("CALL_INFO", info)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing record throws at attach, so callInfo is set before any view code runs.
        callInfo = arguments?.getParcelable<AudioCallInfo>("CALL_INFO")
            ?: throw IllegalArgumentException("call info null!")
        // A zero call time is filled with the current time in seconds, not milliseconds.
        if (callInfo.callTime == 0L) {
            callInfo.callTime = System.currentTimeMillis() / 1000
        }
        setupCallInfo(callInfo)

        userInMemoryDatasource.myInfo.value?.let {
            isSelfMember = MemberBadgeUtils.isVipOrAbove(it.memberType)
            Logger.i("self member: $isSelfMember")
        }
        // Read once, so later changes to authentication do not reach this call.
        isRealNameVerified = UserIdentityHelper.isAuthenticated()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoCallBinding.inflate(inflater)

        val factory = InviteViewModelFactory(callInfo.inviteId)
        // The factory passes the invite id, so the view model is bound to this call.
        viewModel = ViewModelProvider(this, factory)[AudioCallViewModel::class.java]

        setupViews()

        return binding.root
    }

    private fun setupViews() {
        // Sizes the spacer view to the status bar height so the content below starts under the
        // status bar.
        val p = binding.statusBarView.layoutParams as ConstraintLayout.LayoutParams
        p.height = ScreenUtils.getStatusBarHeight(requireContext())
        binding.statusBarView.layoutParams = p

        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()

        // The loading mask shows from the start, and is hidden on chatting or on the first played
        // frame.
        showLoading()
        // The small window gets its TextureRenderer here in onCreateView, before onViewCreated
        // attaches any canvas.
        TextureRenderer.Builder(binding.smallWindowView).build()

        // 添加消息
        messageAdapter = CallMessageAdapter()
        binding.messageList.adapter = messageAdapter
    }

    /**
     * Removing the handler callbacks cancels any pending call timeout, tip hide or mosaic hide.
     * The log is saved last, after releaseEngine has added its events.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isExiting) {
            updateInviteId("")
            releaseEngine("onDestroy")
        }
        mainHandler.removeCallbacksAndMessages(null)
        messageTimer?.dispose()
        saveEventLog()
    }

    override fun onResume() {
        super.onResume()
        // Clears the renderer's surface listener each time the page comes back.
        fuRenderer.setSurfaceListener(null)
        checkWxPayResult()
    }

    private fun checkWxPayResult() {
        (activity as? RechargePayActivity)?.let {
            // The flag is cleared right after reloading, so each pending payment result triggers
            // one reload.
            if (it.needCheckWxPayResult) {
                memberViewModel.loadMemberInfo()
                it.needCheckWxPayResult = false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopRingtone()
        stopRingtone()
        // Leaving the foreground checks whether free minutes need an update.
        checkFreeMinuteUpdate()
    }

    /**
     * Enable ZEGO-EXPRESS-SDK external video processing.
     */
    private fun enableCustomVideoProcessing() {
        val config = ZegoCustomVideoProcessConfig()
        // Frames come as GL 2D textures, which FuRenderer processes directly.
        config.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D

        val b = zegoEngine
        // With no engine, custom processing is not enabled.
        if (b != null) {
            // Enable ZEGO-EXPRESS-SDK custom video filter.
            b.enableCustomVideoProcessing(true, config, ZegoPublishChannel.MAIN)
            b.setCustomVideoProcessHandler(object : IZegoCustomVideoProcessHandler() {
                override fun onCapturedUnprocessedTextureData(
                    textureID: Int,
                    width: Int,
                    height: Int,
                    referenceTimeMillisecond: Long,
                    channel: ZegoPublishChannel?,
                ) {
                    // Each captured texture is passed through FuRenderer, and the texture id it
                    // returns is sent back with the original size and timestamp.
                    val newId = fuRenderer.processTexture(null, textureID, width, height)
                    b.sendCustomVideoProcessedTextureData(newId, width, height, referenceTimeMillisecond)
                }

                override fun onStart(channel: ZegoPublishChannel?) {
                    super.onStart(channel)
                    Logger.i("video process onStart, " + Thread.currentThread().name)
                    // Loading the face parameters here ties their arrival to frame processing
                    // having started.
                    giftViewModel.loadFaceUParams()
                }

                override fun onStop(channel: ZegoPublishChannel?) {
                    super.onStop(channel)
                    Logger.i("video process onStop")
                }
            })
        }
    }
}
