package app.audiocall

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.Logger
import app.dialog.CustomAlertDialog
import app.invite.InviteHeartbeat
import app.rtc.event.RtcEvent
import app.social.UserStore
import app.update.ImState
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.User
import com.welvidor.ivp.core.data.dao.SocialGiftDao
import com.welvidor.rongim.message.SignalMessageConverter.AudioType
import app.gift.svga.SvgaGiftPlayer
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoEngineProfile
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Base of the 1:1 call screens. It keeps the call's info, the RTC engine's stream names, the call
 * timer, the ringtone, the microphone state, the gift player, the low-balance banner and the
 * hang-up request, and turns the engine's events into the hooks the screens override. The screen
 * is an EventBus subscriber while it exists, and marks a call on (ImState.isCalling).
 */
abstract class BaseAudioCallFragment : Fragment() {

    private val handler = Handler(Looper.getMainLooper())

    /** The call this screen shows, set by [setupCallInfo] / [applyCallInfo]. */
    var activeCallInfo: AudioCallInfo? = null
        private set

    /** The room is connected and our stream published; [onRoomConnected] acts once on it. */
    var isAnswered = false

    /** The peer has joined; [onRemoteUserJoined] acts once on it. */
    var isReady = false

    /** Both sides talk. */
    var isChatting = false

    /** The same flag under the host screen's name. */
    var isRoomConnected: Boolean
        get() = isChatting
        set(value) {
            isChatting = value
        }

    /** This side asked to hang up, so the peer's hang-up signal that follows is ours. */
    var isHangUpRequested = false

    var isMicMuted = false
        private set

    /** Seconds since the peer joined, advanced by the call timer. */
    var elapsedSeconds = 0L
        private set

    /** The WeChat gift of this call, reported by the gift panel; -1 while none is known. */
    var wxGiftId = -1

    private var svgaGiftPlayer: SvgaGiftPlayer? = null
    private var pendingRoomLogin: (() -> Unit)? = null
    private var insufficientSeconds = 0
    private var insufficientRunnable: Runnable? = null

    /** Every RTC step of this call, in order, for the call log. */
    private val rtcEventLog = mutableListOf<RtcEvent>()

    val userId: Int
        get() = UserStore.getUid()

    val user: User
        get() = UserStore.getUser()

    val zegoEngine: ZegoExpressEngine?
        get() = ZegoExpressEngine.getEngine()

    /** The engine under the host screen's name. */
    val universalMediaEngine: ZegoExpressEngine?
        get() = zegoEngine

    /** Our stream: the call's room (its invite id) and our user id. */
    val publishingStream: String
        get() = "${activeCallInfo?.inviteId}_$userId"

    /** The peer's stream, named the same way. */
    val playingStream: String
        get() = "${activeCallInfo?.inviteId}_${activeCallInfo?.peer?.userId}"

    val playStreamUrl: String
        get() = playingStream

    /** Where our published stream is relayed. */
    val cdnUrl: String
        get() = activeCallInfo?.fromCdnUrl ?: ""

    val publishCdnUrl: String
        get() = cdnUrl

    /** The gift player under the host screen's name. */
    var callStatusView: SvgaGiftPlayer?
        get() = svgaGiftPlayer
        set(value) {
            svgaGiftPlayer = value
        }

    fun rtcEvents(): MutableList<RtcEvent> = rtcEventLog

    /** Whether the call's media permissions were granted (the video screen records it). */
    private var permissionGranted = false

    fun setPermissionGranted(granted: Boolean) {
        permissionGranted = granted
    }

    /** Restarts the call timer's count, as when a call comes back from the floating window. */
    fun setCallDuration(seconds: Int) {
        elapsedSeconds = seconds.toLong()
    }

    /** The engine's events, as this screen's RtcEvent.Sdk* steps. */
    private val rtcEventHandler = object : IZegoEventHandler() {
        override fun onRoomStateUpdate(roomID: String?, state: ZegoRoomState?, errorCode: Int, extendedData: JSONObject?) =
            onRtcEvent(RtcEvent.SdkRoomStateUpdate(roomID, state, errorCode))

        override fun onRoomUserUpdate(roomID: String?, updateType: ZegoUpdateType?, userList: ArrayList<ZegoUser>?) =
            onRtcEvent(RtcEvent.SdkOnRoomUserUpdate(roomID, updateType, userList))

        override fun onRoomStreamUpdate(roomID: String?, updateType: ZegoUpdateType?, streamList: ArrayList<ZegoStream>?, extendedData: JSONObject?) =
            onRtcEvent(RtcEvent.SdkOnRoomStreamUpdate(roomID, updateType, streamList))

        override fun onPublisherStateUpdate(streamID: String?, state: ZegoPublisherState?, errorCode: Int, extendedData: JSONObject?) =
            onRtcEvent(RtcEvent.SdkPublisherStateUpdate(streamID, state, errorCode))

        override fun onPlayerStateUpdate(streamID: String?, state: ZegoPlayerState?, errorCode: Int, extendedData: JSONObject?) =
            onRtcEvent(RtcEvent.SdkOnPlayerStateUpdate(streamID, state, errorCode))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // While a call screen is open the main page leaves call signals to it.
        ImState.isCalling = true
        initZegoEngine(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A room login that a signal asked for before the view existed runs now.
        pendingRoomLogin?.let {
            pendingRoomLogin = null
            it()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ImState.isCalling = false
        handler.removeCallbacksAndMessages(null)
        // An engine kept for the floating window reports to no screen until one takes it back.
        zegoEngine?.setEventHandler(null)
    }

    fun setupCallInfo(info: AudioCallInfo) {
        activeCallInfo = info
    }

    fun applyCallInfo(info: AudioCallInfo) = setupCallInfo(info)

    /** A call whose connect signal has already come joins its room straight away. */
    fun isCallConnected(info: AudioCallInfo): Boolean =
        info.actionType == AudioType.CONNECT_SUCCESS.value

    fun shouldLoginRoom(info: AudioCallInfo): Boolean = isCallConnected(info)

    /**
     * Creates the call's engine, or takes over the one a call in the floating window kept, with this
     * screen's event handler; [hardDecode] is the gift player's decoding choice.
     */
    fun initZegoEngine(hardDecode: Boolean) {
        val engine = ZegoExpressEngine.createEngine(ZegoEngineProfile().apply { application = requireActivity().application }, rtcEventHandler)
        engine.setEventHandler(rtcEventHandler)
        Logger.i("call engine ready, hard decode: $hardDecode")
        rtcEvents().add(RtcEvent.AppCreateEngine(true))
    }

    /** Runs the room login now when the screen is ready for it, else once its view exists. */
    fun waitForLoginRoom(ready: Boolean, login: () -> Unit) {
        if (ready) {
            login()
        } else {
            pendingRoomLogin = login
        }
    }

    /** Feeds one engine event to the hooks below. */
    fun onRtcEvent(event: RtcEvent) {
        rtcEvents().add(event)
        when (event) {
            is RtcEvent.SdkRoomStateUpdate -> if (event.state == ZegoRoomState.CONNECTED) {
                onLoginRoomSuccess()
                onRoomConnected()
            }

            is RtcEvent.SdkOnRoomUserUpdate -> if (event.updateType == ZegoUpdateType.ADD) {
                onRemoteUserJoined()
            }

            is RtcEvent.SdkOnRoomStreamUpdate -> if (event.updateType == ZegoUpdateType.ADD) {
                onStreamAdded()
            }

            is RtcEvent.SdkPublisherStateUpdate -> if (event.state == ZegoPublisherState.PUBLISHING) {
                onPublishStreamUpdate(event.streamId)
                onPublishStarted(event.streamId)
            }

            is RtcEvent.SdkOnPlayerStateUpdate -> if (event.state == ZegoPlayerState.PLAYING) {
                onPlayStreamUpdate(event.streamId)
                onPlayStarted(event.streamId)
            }

            else -> {}
        }
    }

    open fun onCallReady() {}

    open fun onRoomConnected() {}

    open fun onRemoteUserJoined() {}

    open fun onLoginRoomSuccess() {}

    open fun onStreamAdded() {}

    open fun onPublishStreamUpdate(streamId: String?) {}

    open fun onPublishStarted(streamId: String?) {}

    open fun onPlayStreamUpdate(streamId: String?) {}

    open fun onPlayStarted(streamId: String?) {}

    /** Called every second of the call timer. */
    open fun onCallRefresh() {}

    /** The balance is about to run out. */
    open fun onLowBalanceWarning() {}

    open fun startHeartbeat(inviteId: String) {}

    open fun updateInviteId(inviteId: String) {
        startHeartbeat(inviteId)
    }

    /** Stops the call heartbeat: with no invite id it posts nothing more. */
    fun stopHeartbeat() {
        InviteHeartbeat.inviteId = ""
    }

    fun endCallSession() = stopHeartbeat()

    /** Sends this side's hang-up to the server. */
    open fun requestHangUp() {}

    open fun onHangUp() {
        isHangUpRequested = true
        requestHangUp()
    }

    fun showHangUpDialog() {
        CustomAlertDialog.Builder(requireContext())
            .setMessage("确定要挂断通话吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("挂断") { dialog, _ ->
                dialog.dismiss()
                isHangUpRequested = true
                onHangUp()
            }
            .create()
            .show()
    }

    fun startCallTimer() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                elapsedSeconds++
                onCallRefresh()
                handler.postDelayed(this, 1000L)
            }
        }, 1000L)
    }

    fun startElapsedTimer() = startCallTimer()

    /** Marks when this device saw the call connect. */
    fun startDurationCheck() {
        activeCallInfo?.let {
            if (it.localStartTime == 0L) it.localStartTime = System.currentTimeMillis()
        }
    }

    /** Lets the calling screen rebuild its menu for the connected call. */
    fun notifyCallingActivity() {
        activity?.invalidateOptionsMenu()
    }

    /** The caller hears the ring while the call is placed. */
    fun playRingtone() {
        activity?.let { RingServiceControl.start(it, false) }
    }


    fun stopRingtone() {
        activity?.let { RingServiceControl.stop(it) }
    }

    /** The callee rings, and vibrates, until it answers or declines. */
    fun waitForAnswer() {
        activity?.let { RingServiceControl.start(it, true) }
    }

    /** Ends the ringing once the screen stops or the call is answered or declined. */
    fun lockScreenOrientation() {
        stopRingtone()
    }

    fun setMicMuted(muted: Boolean) {
        isMicMuted = muted
        activeCallInfo?.micOn = !muted
        zegoEngine?.muteMicrophone(muted)
    }

    /** Flips the microphone; the button shows the muted state as selected. */
    fun toggleMicrophone(button: View) {
        setMicMuted(!isMicMuted)
        button.isSelected = isMicMuted
    }

    fun hideLoading(loading: View) {
        loading.visibility = View.GONE
    }

    /** Shows the low-balance banner with the seconds the balance still lasts. */
    fun showInsufficient(banner: View, countdown: TextView, seconds: Int) {
        banner.visibility = View.VISIBLE
        insufficientSeconds = seconds
        countdown.text = "${insufficientSeconds}s"
        insufficientRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object : Runnable {
            override fun run() {
                if (banner.visibility != View.VISIBLE || insufficientSeconds <= 0) return
                insufficientSeconds--
                countdown.text = "${insufficientSeconds}s"
                handler.postDelayed(this, 1000L)
            }
        }
        insufficientRunnable = runnable
        handler.postDelayed(runnable, 1000L)
    }

    fun hideInsufficient(banner: View) {
        banner.visibility = View.GONE
    }

    fun setSvgaGiftPlayer(player: SvgaGiftPlayer) {
        svgaGiftPlayer = player
    }

    /** Plays a received gift's animation. */
    fun updateCallStatus(giftId: Int) {
        svgaGiftPlayer?.queueGift(giftId.toString())
    }

    suspend fun getGiftName(giftDao: SocialGiftDao, giftSn: Int): String =
        withContext(Dispatchers.IO) { giftDao.queryGift(giftSn)?.giftName ?: "" }

    fun showWxGiftDialog(nickname: String) {
        CustomAlertDialog.Builder(requireContext())
            .setMessage("${nickname}已收到你的微信礼物")
            .setPositiveButton("知道了") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    fun showBusyDialog() {
        CustomAlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setMessage("对方正忙，暂时无法接通！")
            .setPositiveButton("确定") { _, _ -> activity?.finish() }
            .create()
            .show()
    }

    /** The caller's wait for an answer ran out: tells the user the peer can't be reached. */
    fun onCallTimeout() {
        showBusyDialog()
    }

    /** Offers to report the peer. */
    fun showReport(peerUserId: Int) {
        CustomAlertDialog.Builder(requireContext())
            .setMessage("举报此人？")
            .setNegativeButton("取消", null)
            .setPositiveButton("举报") { dialog, _ ->
                dialog.dismiss()
                ViewModelProvider(requireActivity(), InviteViewModelFactory(activeCallInfo?.inviteId ?: ""))[AudioCallViewModel::class.java]
                    .reportUser(peerUserId.toString(), 0)
            }
            .create()
            .show()
    }

    fun sendCallerClick(peerUserId: Int) = showReport(peerUserId)
}
