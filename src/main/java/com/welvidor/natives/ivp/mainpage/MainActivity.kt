package com.welvidor.natives.ivp.mainpage

import app.analytics.AnalyticsEvents
import com.androidisland.vita.VitaOwner
import com.androidisland.vita.vita
import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.im.util.ActivityStackManager
import appstate.ForegroundNotificationHolder
import app.blacklist.BlacklistManager as BlacklistViewModel
import chat.ui.AudioCallRouter
import app.chatroom.hilt.ChatRoomViewModel2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.heytap.msp.push.HeytapPushManager
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.welvidor.ivp.core.data.AudioCallInfo
import com.welvidor.ivp.core.data.IMUser
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.ivp.core.data.dao.AVOrderDao
import com.welvidor.ivp.core.data.dao.FateInfoDao
import com.welvidor.natives.ivp.IvpApplication
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity
import com.welvidor.natives.ivp.audio.invite.InviteCallActivity
import com.welvidor.natives.ivp.audio.video.VideoCallActivity
import com.welvidor.natives.ivp.common.activity.IvpWebViewActivity
import com.welvidor.natives.ivp.common.bean.MainEvent
import com.welvidor.natives.ivp.common.bean.event.ExitActivityEvent
import com.welvidor.natives.ivp.common.bean.event.MainPagerEvent
import com.welvidor.natives.ivp.common.bean.event.NavMinePageEvent
import com.welvidor.natives.ivp.common.bean.event.NavSocialPageEvent
import com.welvidor.natives.ivp.common.bean.event.ReceiveMessageEvent
import com.welvidor.natives.ivp.common.bean.event.ReturnEvent
import com.welvidor.natives.ivp.common.bean.mainpage.DifferentZoneBean
import com.welvidor.natives.ivp.common.widget.QuickMatchEntryView
import com.welvidor.natives.ivp.mainpage.fate.conversation.FateConversationActivity
import com.welvidor.natives.ivp.mainpage.fate.search.SearchFateActivity
import com.welvidor.natives.ivp.profile.SocialProfileActivity
import com.welvidor.natives.ivp.push.Push
import com.welvidor.natives.ivp.push.PushIdManager
import com.welvidor.natives.ivp.push.PushViewModel
import com.welvidor.natives.ivp.push.ReportPushIdEvent
import com.welvidor.rongim.RongIMViewModel
import com.welvidor.rongim.conversation.ConversationActivity
import com.welvidor.rongim.message.SignalMessageConverter.AudioType
import com.welvidor.rongim.message.event.CallNotificationEvent
import com.welvidor.rongim.message.event.ClearUnreadMessageEvent
import com.welvidor.rongim.message.event.FateMessageEvent
import com.welvidor.rongim.message.event.MessageNotificationEvent
import com.welvidor.rongim.message.event.MessageNotificationSoundEvent
import com.welvidor.rongim.message.event.SignalMessageEvent
import com.welvidor.rongim.message.event.UpdateTaskPointEvent
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import dialog.DialogCallback
import event.TabReselectedEvent
import event.TabSelectedEvent
import app.base.hilt.NewFemaleTaskDialogFragment as FemaleTaskDialog
import app.startup.ForegroundServiceController
import greeting.GreetingGuideDialog
import greeting.UserGreeting
import app.home.HiltMainActivityBase
import app.home.KickedDialogs
import app.home.LoginStateHolder
import app.home.MainPagerAdapter
import app.chat.RongIMConnectionStatusEvent as ConnectionStatusEvent
import app.update.ImState
import app.chat.MatchViewModel
import app.chat.RongIMReconnectEvent as ReconnectEvent
import app.chat.RongConnectionManager
import initializer.AppInitializer
import invite.InviteGuard
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Message
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.SoundPlayer
import mosaic.VideoMosaicState
import newuser.NewUserGreeting
import notice.NoticeDialog
import notification.IncomingCallNotifier
import notificationhint.NotificationHint
import notificationhint.NotificationHintEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sheet.ConfirmDialogFragment
import app.crypto.RealCertTrigger
import app.crypto.RealPersonStatusManager
import returnprize.ReturnDialog
import ring.CallState
import app.audiocall.RingServiceControl
import signin.SignInDialogs
import app.di.ImMessageNotifier
import app.di.StartupAdManager
import app.task.TaskPointRepository
import app.social.OnGetIdentityEvent
import app.social.UserIdentityHelper
import app.social.UserStore
import app.common.ActivityStack
import app.common.AppConfig
import app.common.disableItemLongClick
import util.DeviceChecks
import app.common.GsonUtil
import app.common.LogUtil
import app.common.Logger
import app.common.OneShotDrawListener
import app.common.ScreenUtils
import app.common.ToastUtils
import app.audiocall.ui.AudioCallDialogHelper
import app.audiocall.ui.ShowMatchEvent
import app.call.window.WindowVideoManager

@AndroidEntryPoint
@Route(path = "/app/activity/main")
class MainActivity : HiltMainActivityBase(), LifecycleObserver {
    companion object {
        const val TAB_INDEX_KEY = "tab_index"
    }

    @Inject
    lateinit var orderDao: AVOrderDao

    @Inject
    lateinit var imConnectManager: RongConnectionManager

    @Inject
    lateinit var chatRoomInMemoryDatasource: ChatRoomViewModel2

    @Inject
    lateinit var realCertStatusManager: RealPersonStatusManager

    @Inject
    lateinit var authController: LoginStateHolder

    @Inject
    lateinit var foregroundNotificationServiceManager: ForegroundServiceController

    @Inject
    lateinit var oneTimeTaskManager: StartupAdManager

    @Inject
    lateinit var taskPointDatasource: TaskPointRepository

    @Inject
    lateinit var userInMemoryDatasource: UserInMemoryDatasource

    @Inject
    lateinit var sp: SharedPreferences

    @Inject
    lateinit var fateInfoDao: FateInfoDao

    private val viewModelProvider: ViewModelProvider by lazy { ViewModelProvider(this) }

    val pushViewModel: PushViewModel by lazy { viewModelProvider.get(PushViewModel::class.java) }

    private val rongIMViewModel: RongIMViewModel by lazy { viewModelProvider.get(RongIMViewModel::class.java) }

    val blacklistViewModel: BlacklistViewModel by lazy { viewModelProvider.get(BlacklistViewModel::class.java) }

    val mainViewModel: MainViewModel by viewModels()

    val mainDialogViewModel: MainDialogViewModel by viewModels()

    private lateinit var binding: ActivityMainBinding
    private lateinit var matchViewModel: MatchViewModel
    lateinit var rxPermissions: com.tbruyelle.rxpermissions3.RxPermissions
    private var heartbeatJob: Job? = null
    private var reconnectJob: Job? = null
    private var backgroundJob: Job? = null
    private var differentZoneShown = false
    private var annualCeremonyActive = false
    private var soundPlayer: SoundPlayer? = null
    private var unreadMessageCount = 0
    private var fateUnreadCount = 0
    private var kickedOffline = false
    private var pendingCallInfo: AudioCallInfo? = null
    private var incomingCallNotifier: IncomingCallNotifier? = null
    private var timerDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var paused = false
    private var newIntentReceived = false
    private var mainEventSent = false
    private var firstDrawDone = false
    /**
     * Null until OnGetIdentityEvent arrives. Sound and pending-call dispatch test for exact true
     * or false, so null behaves as neither.
     */
    private var imTokenValid: Boolean? = null
    private var notificationSoundEnabled: Boolean? = null
    /**
     * Starts true, so the fate tab stays hidden until the first auth-mode emission says otherwise.
     */
    private var authModeActive = true
    private var fateTabEnabled = false
    private var fateUnreadLiveData: LiveData<Int>? = null
    private var pendingSubscription: ImMessageNotifier? = null
    /**
     * Zero makes the first back press always fall outside the 2000 ms window, so the first press
     * only shows the exit toast.
     */
    private var lastBackPressTime: Long = 0
    private var ringtonePlayer: MediaPlayer? = null
    private var processLifecycleObserver: DefaultLifecycleObserver? = null

    /**
     * A null count from the DAO is treated as zero, which hides the badge.
     */
    private val fateUnreadObserver = Observer<Int?> { count ->
        Logger.info("fate unread count update: $count")
        fateUnreadCount = count ?: 0
        updateFateBadge(fateUnreadCount > 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the view model asks for a restart, the stack is rebuilt, but the rest of onCreate
        // still runs. handleIntent checks the same flag and skips its work.
        if (mainViewModel.readTeenagerMode()) {
            ActivityStackManager.restart(true, true)
        }

        registerLifecycleObserver()

        EventBus.getDefault().register(this)

        newIntentReceived = false
        rxPermissions = com.tbruyelle.rxpermissions3.RxPermissions(this)
        AppInitializer.getInstance().init()

        // Match view model shared through the vita library
        val vitaBuilder = this.vita.with(VitaOwner.Multiple(this))
        matchViewModel = when (val owner = vitaBuilder.owner) {
            is VitaOwner.Single -> owner.vita.createSingleProvider(owner.lifecycleOwner, null).get(MatchViewModel::class.java)
            is VitaOwner.Multiple -> owner.vita.createMultipleProvider(MatchViewModel::class.java, owner.lifecycleOwner, null)
                .get(MatchViewModel::class.java)
            is VitaOwner.Global -> owner.vita.createGlobalProvider(null).get(MatchViewModel::class.java)
        } as MatchViewModel
        setupRechargeFunctions()
        handleIntent(intent)
        AnalyticsEvents.reportNewUserEvent(context, "newuser_enter_mainpage")
        initAnnualCeremonyStatus()

        fetchHmsPushToken()

        initView()
        setupPagerAndNavigation()
        observeViewModels()

        initClickEvent()

        startHeartbeat()
        scheduleInitDelayed()

        // Runs only on a fresh start. After recreation or restore, a call or conversation carried
        // in the launch intent is not opened a second time.
        if (savedInstanceState == null) {
            handleLaunchIntent()
        }
    }

    override fun onDestroy() {
        ForegroundNotificationHolder.setMainActive(false)
        super.onDestroy()
        Logger.info("onDestroy")
        EventBus.getDefault().unregister(this)

        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        processLifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        processLifecycleObserver = null
        cancelJobs()
        imConnectManager.disconnect2()
        backgroundJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        Logger.info("onStop")

        com.bumptech.glide.Glide.get(context).clearMemory()
        stopSoundPlayer()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms finish the activity. A slower press restarts the
            // window and shows the toast again. Back is always consumed here.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showRes(R.string.imi_toast_exit_app)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                ToastUtils.cancel()
                finishAfterTransition()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        unLightStatusBar()
    }

    override fun setContentViewByDataBinding() {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_main
        )
        waitForFirstDraw()
    }

    fun doLogin() {
        ImState.logout()
        ActivityStackManager.toLogin()
        finish()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onIMConnectionStatus(event: ConnectionStatusEvent) {
        ImState.connectionStatus = event.status.value

        // The connection state is recorded before the branches, so code reading ImState sees the
        // new status even on the kicked path.
        ImState.isConnected = (event.status == ConnectionStatus.CONNECTED)
        if (event.status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            Push.getInstance().unInit(context)
            PushIdManager.clearPushId()
            // While paused, the dialog cannot be shown, so only a toast appears now. onResume
            // shows the dialog and clears the flag.
            if (paused) {
                kickedOffline = true
                ToastUtils.showRes(R.string.im_kicked_hint)
            } else {
                showKickedDialog()
            }
        } else if (event.status == ConnectionStatus.CONNECTED) {
            // Stored in milliseconds. handleIncomingCall compares it in seconds to drop calls
            // placed before this connection.
            ImState.connectedTime = System.currentTimeMillis()
            blacklistViewModel.fetchBlacklist()
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.info("onPause")
        paused = true
        // Stops the poll that waits to open a conversation from a push, so it never fires while
        // paused.
        timerDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        if (HeytapPushManager.isSupportPush(this)) {
            HeytapPushManager.requestNotificationPermission()
        }
        // onNewIntent sets this flag and only onCreate clears it. After a new intent, later
        // resumes of this instance skip the connection check.
        if (!newIntentReceived) {
            checkRongIMConnectStatus()
        }

        if (kickedOffline) {
            showKickedDialog()
            kickedOffline = false
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        checkReturnEvent()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Logger.info("visible " + mainEventSent)
        // MainEvent is posted once per activity instance, on the first focus change, whether focus
        // was gained or lost.
        if (!mainEventSent) {
            EventBus.getDefault().post(MainEvent())
            mainEventSent = true
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        newIntentReceived = true
        intent?.let { handleIntent(it) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.putBoolean("destroyed", true)
        Logger.info("onRestoreInstanceState")
        setSelectedMenuItem(R.id.action_page_social)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMReconnectEvent(event: ReconnectEvent?) {
        rongIMViewModel.registerRongIm()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onClearUnreadMessages(event: ClearUnreadMessageEvent?) {
        rongIMViewModel.refreshUnreadCount()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNotificationsHint(event: NotificationHintEvent?) {
        NotificationHint.show(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showDifferentZoneDialog(differentZoneBean: DifferentZoneBean) {
        // The sticky event is removed only when it reports a different zone. Otherwise it stays
        // sticky for later subscribers.
        if (differentZoneBean.isDifferentZone) {
            differentZoneShown = true
            EventBus.getDefault().removeStickyEvent(differentZoneBean)
            Push.getInstance().showTipsForLiveVideo(
                context, differentZoneBean
                    .hostName
            )
        }
    }

    @Subscribe
    fun onExit(event: ExitActivityEvent) {
        if (event.clazz == MainActivity::class.java) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavSocialPage(event: MainPagerEvent) {
        if (event is NavSocialPageEvent) {
            setSelectedMenuItem(R.id.action_page_social)
        } else if (event is NavMinePageEvent) {
            setSelectedMenuItem(R.id.action_page_mine)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(event: ReceiveMessageEvent) {
        // Only incoming messages flagged for counting bump the local count. The unreadCount
        // LiveData later overwrites it with the stored total.
        if (event.updateUnreadCount && event.message.messageDirection == Message.MessageDirection.RECEIVE) {
            unreadMessageCount++
            Logger.info("RongMessageCount, receive 1 new message, unread count: $unreadMessageCount")
            updateMessageBadge()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignalMessage(event: SignalMessageEvent) {
        if (event is UpdateTaskPointEvent) {
            taskPointDatasource.setHasUnreceived(event.showPoint)
        } else if (event is FateMessageEvent) {
            onFateMessageReceived(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageSound(event: MessageNotificationSoundEvent) {
        // Uses the value cached from the notification-sound LiveData. Before its first emission,
        // it falls back to the preference, which defaults to on.
        val soundEnabled = notificationSoundEnabled ?: sp.getBoolean("notification_sound", true)
        // Plays nothing while a call is busy or before identity is known, because imTokenValid
        // must be exactly true.
        if (event.sound && imTokenValid == true && !CallState.isBusy() && soundEnabled) {
            playNotificationSound(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reportPushId(event: ReportPushIdEvent) {
        Logger.info("Push report: pushId " + event.pushId)
        pushViewModel.dealPushId(event.pushId ?: "")
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun initClickEvent() {
        binding.quickMatchEntry
            .setListener(object : QuickMatchEntryView.ClickListener {
                override fun onVideoClick() {
                    if (checkVideoMatchCert) return

                    checkVideoPermissions(
                        rxPermissions,
                        { matchViewModel.startMatch(true) }
                    )
                }

                override fun onAudioClick() {
                    if (checkVideoMatchCert) return

                    checkAudioPermission {
                        matchViewModel.startMatch(false)
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun backgroundMessage(mgseEvent: MessageNotificationEvent) {
        if (ImState.isBackground) {
            lifecycleScope.launch {
                Logger.info("background message: $mgseEvent")
            }
        }
    }

    fun scheduleMosaicRemoval(delayMillis: Long) {
        lifecycleScope.launch {
            delay(delayMillis)
            VideoMosaicState.getInstance().setMosaic(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun incomingCall(callNotificationEvent: CallNotificationEvent) {
        // While a call is active, every call signal is ignored, including cancel and hang-up, and
        // the sticky event is not removed.
        if (ImState.isCalling) return

        val audioCallInfo = callNotificationEvent.audioCallInfo
        val isAppInBackground = ImState.isBackground
        // A missing expiry (zero or negative) becomes now + 5 s, so it counts as valid. For
        // example, now = 1000 s gives 1005, which is not expired.
        val isExpired = this.isExpired(
            if (audioCallInfo.expireTime > 0) audioCallInfo.expireTime
            else (System.currentTimeMillis() / 1000) + 5
        )
        val isValid = !isExpired

        when (audioCallInfo.actionType) {
            AudioType.RECEIVE_CALL.value -> {
                Logger.info("incomingCall: $audioCallInfo")
                handleIncomingCall(audioCallInfo)
            }
            AudioType.CANCEL_CALL.value -> {
                cancelIncomingNotification(audioCallInfo)
                RingServiceControl.stop(this)
            }
            AudioType.MATCHING.value -> {
                if (!isValid) return
                lifecycleScope.launch(Dispatchers.IO) {
                    orderDao.deleteUserOrder(audioCallInfo.callerUserId)
                }
                // The invite page opens only for a host who has no call or invite activity on the
                // stack.
                if (audioCallInfo.popup && isNotInCall()) {
                    InviteCallActivity.start(context, audioCallInfo)
                }
            }
            AudioType.CANCEL_MATCHING.value,
            AudioType.MATCH_TIMEOUT.value,
            AudioType.MATCH_PREEMPTED.value,
            AudioType.SYSTEM_HANGUP.value -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    orderDao.deleteUserOrder(audioCallInfo.callerUserId)
                }

                WindowVideoManager.close()
            }
            AudioType.MATCH_SUCCESS.value -> {
                // Match success is dropped when stale or when the app is in the background.
                if (!isValid || isAppInBackground) return
                lifecycleScope.launch(Dispatchers.IO) {
                    orderDao.deleteUserOrder(audioCallInfo.callerUserId)
                }

                matchViewModel.resetState()
                val isCallerSelf = UserStore
                    .getUid().toString() == audioCallInfo.callerUserId
                AudioCallRouter.navigateToCall(audioCallInfo, isCallerSelf)
                playMatchSuccessSound()
            }
            AudioType.INVITE_CALL.value, AudioType.VIDEO_INVITE_CALL.value -> {
                if (!isValid || isAppInBackground) return
                val isVideoInvite = audioCallInfo.actionType == AudioType.VIDEO_INVITE_CALL.value
                val fm = supportFragmentManager
                if (InviteGuard.shouldSkip(fm, authController.checkLoggedIn(), isVideoInvite)) {
                    Logger.debug("skip invite")
                    return
                }
                matchViewModel.stopMatching()
                AudioCallRouter.navigateToInviteCall(audioCallInfo)
            }
            AudioType.VIDEO_MATCH_WINDOW.value -> {
                // When not paused, the dialog shows here. When paused with SocialProfileActivity
                // on top, that page is asked to show it. Otherwise the window is dropped.
                if (!isValid || isAppInBackground || authController.checkLoggedIn()) return
                if (!paused) {
                    val fm = supportFragmentManager
                    AudioCallDialogHelper.show(fm, audioCallInfo)
                } else if (ActivityStack.getInstance().topActivity() is SocialProfileActivity) {
                    EventBus.getDefault().post(ShowMatchEvent(audioCallInfo))
                }
            }
            AudioType.HANG_UP.value, AudioType.ILLEGAL.value -> {
                if (!isValid) return
                WindowVideoManager.close()
            }
            AudioType.VIDEO_MASAIC.value -> {
                if (!isValid) return
                Logger.info("masaic...")
                VideoMosaicState.getInstance().setMosaic(true)
                ToastUtils.showText(audioCallInfo.message)
                // expireTime is in seconds and now is in milliseconds. For example, expireTime
                // 2000 s and now 1,995,000 ms gives 5000 ms. A past expiry gives a non-positive
                // delay, so the mosaic clears at once.
                val delayMillis = audioCallInfo.expireTime * 1000 - System.currentTimeMillis()
                scheduleMosaicRemoval(delayMillis)
            }
        }
        // Clears the event in case it was posted sticky, so no later sticky subscriber replays it.
        // The early returns above leave it in place.
        EventBus.getDefault().removeStickyEvent(callNotificationEvent)
    }

    fun playNotificationSound(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode = audioManager.ringerMode

        Logger.info("ringMode: $ringerMode")
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            val vibrator = context.getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator
            // The waveform waits 1500 ms, then vibrates 800 ms. A repeat index of -1 plays it
            // once.
            val pattern = longArrayOf(1500, 800)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(pattern, -1)
            }
        } else {
            try {
                // Only one message sound exists at a time. Further calls do nothing until
                // completion releases the player and clears the field.
                if (ringtonePlayer == null) {
                    ringtonePlayer = MediaPlayer.create(context, R.raw.message_sound).apply {
                        isLooping = false
                        setOnPreparedListener(MediaPlayer.OnPreparedListener { start() })
                        setOnCompletionListener(MediaPlayer.OnCompletionListener {
                            release()
                            ringtonePlayer = null
                        })
                        start()
                    }
                }
            } catch (e: Exception) {
                Logger.error("ringer error: $e")
            }
        }
    }

    fun playMatchSuccessSound() {
        // create returns null if the resource cannot be prepared, hence the safe call.
        val player = MediaPlayer.create(context, R.raw.match_success)
        player?.apply {
            setOnPreparedListener(MediaPlayer.OnPreparedListener { start() })
            setOnErrorListener(MediaPlayer.OnErrorListener { mp, _, _ ->
                mp.release()
                false
            })
            setOnCompletionListener(MediaPlayer.OnCompletionListener { mp -> mp.release() })
            start()
        }
    }

    fun checkRongIMConnectStatus() {
        Logger.info("checkRongIMConnectStatus: " + ImState.isConnected)
        if (ImState.isConnected) {
            rongIMViewModel.refreshUnreadCount()
        } else {
            reconnectRongIM()
        }
    }

    fun reconnectRongIM(delayMillis: Long = 2500L) {
        // Cancelling the previous job collapses calls that arrive within the delay into a single
        // connect, 2500 ms after the last call by default.
        reconnectJob?.cancel()
        reconnectJob = lifecycleScope.launch(Dispatchers.IO) {
            delay(delayMillis)
            rongIMViewModel.registerRongIm()
        }
    }

    fun startChatRoomHeartbeatLoop() {
        // Cancelling first keeps a single loop. The first heartbeat goes out 180000 ms (3 min)
        // after start, then every 3 min, and only while the user is a host.
        heartbeatJob?.cancel()
        heartbeatJob = lifecycleScope.launch(Dispatchers.Default) {
            while (true) {
                delay(180000)
                if (UserIdentityHelper.isHost()) {
                    chatRoomInMemoryDatasource.sendHeartbeat()
                }
            }
        }
    }

    fun onRongIMConnectResult(result: String?) {
        Logger.debug("RongIM $result")
        if (result != null) {
            rongIMViewModel.registerRongIm()
        }
    }

    fun startHeartbeat() {
        (application as IvpApplication).startHeartbeat()
    }

    fun scheduleInitDelayed() {
        lifecycleScope.launch {
            // The startup check runs 5 s after onCreate, and only for female users on supported
            // devices.
            delay(5000)
            runDelayedStartupCheck()
        }
    }

    private fun runDelayedStartupCheck() {
        if (UserIdentityHelper.isFemale() && DeviceChecks.isSupported(context)) {
            mainViewModel.loadInfo()
        }
    }

    fun waitForFirstDraw() {
        // setContentViewByDataBinding may run more than once, and the listener checks again, so
        // the heartbeat and popups start only once.
        if (firstDrawDone) {
            return
        }
        OneShotDrawListener.onDrawWhenAttached(window.decorView) {
            if (firstDrawDone) {
                return@onDrawWhenAttached
            }
            firstDrawDone = true
            Logger.info("on FirstDraw")
            lifecycleScope.launch {
                startChatRoomHeartbeatLoop()
            }
            refreshMainPopup()
        }
    }

    private fun refreshMainPopup() {
        mainDialogViewModel.onMainPageResumed()
        mainViewModel.refreshRegisterId()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetIdentity(identityEvent: OnGetIdentityEvent) {
        imTokenValid = UserIdentityHelper
            .hasEtpToken(identityEvent.identity)
        Logger.info("request im token, etpToken: $imTokenValid")
        rongIMViewModel.fetchImToken(imTokenValid!!)
        mainViewModel.setTeenagerMode(imTokenValid!!)
        // Before the first draw, the first-draw callback does this refresh. Afterwards, each
        // identity update triggers it here.
        if (firstDrawDone) {
            refreshMainPopup()
        }
        if (::foregroundNotificationServiceManager.isInitialized) {
            foregroundNotificationServiceManager.setKeepAlive(context, imTokenValid!!)
        }
        // 刷新任务积分
        taskPointDatasource.refreshTaskPoint()
        initFateUnreadCount()

        EventBus.getDefault().removeStickyEvent(identityEvent)
    }

    fun fetchHmsPushToken() {
        // Only Huawei devices fetch an HMS token. The fetch runs off the main thread, and any
        // failure is only logged.
        if (!Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            return
        }
        Log.i("HmsPushLog", "get token: begin")

        Thread {
            try {
                val appId = AGConnectServicesConfig.fromContext(context)
                    .getString("client/app_id")
                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                if (!TextUtils.isEmpty(token)) {
                    Log.i("HmsPushLog", "get token: $token")
                    Push.getInstance().setRegister(token)
                    Push.getInstance().updateRegisterIdByNet(5)
                    Push.getInstance().setZone(
                    )
                }
            } catch (e: Exception) {
                Log.i("HmsPushLog", "getToken failed, $e")
            }
        }.start()
    }

    fun initAnnualCeremonyStatus() {
        val ceremonyState = AppConfig.getInstance()
            .getString("KEY_ANNUAL_CEREMONY")
        // A stored value must be an integer string. Any nonzero value means active, and empty or
        // missing means inactive.
        annualCeremonyActive = if (!TextUtils.isEmpty(ceremonyState)) {
            Integer.parseInt(ceremonyState) != 0
        } else false
        Push.getInstance().setZone(
        )
        ForegroundNotificationHolder.setMainActive(true)

        oneTimeTaskManager.initialize()
    }

    fun initView() {}

    fun setupPagerAndNavigation() {
        val pager = binding.mainPager
        val adapter =
            MainPagerAdapter(this)
        // Swiping is disabled, so pages change only through the bottom navigation.
        pager.isUserInputEnabled = false
        pager.adapter = adapter
        // Every page is made at the start: Mine's loads fill the user's own info and the fate tab.
        pager.offscreenPageLimit = adapter.itemCount - 1
        val nav = binding.bottomNav
        nav.inflateMenu(R.menu.bottom_nav_menu)
        // A null tint keeps the icons' own colours.
        nav.itemIconTintList = null
        nav.disableItemLongClick()

        nav.setOnNavigationItemSelectedListener { item: MenuItem ->
            this.onNavItemSelected(
                item
            )
        }
        nav.setOnNavigationItemReselectedListener { item: MenuItem ->
            onNavItemReselected(item)
        }
    }

    fun onNavItemSelected(menuItem: MenuItem): Boolean {
        return try {
            // An unknown menu id throws. It is caught, and returning false rejects the selection.
            val targetTab: Int = mapMenuIdToTab(menuItem.itemId)
            EventBus.getDefault().post(TabSelectedEvent(targetTab))
            binding.mainPager.setCurrentItem(targetTab, false)
            if (targetTab == 0) {
                mainDialogViewModel.fetchGreetingStatusIfNeeded()
            } else if (targetTab == 2 && fateUnreadCount > 0) {
                SearchFateActivity.start(this)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun onNavItemReselected(menuItem: MenuItem) {
        try {
            val targetTab: Int = mapMenuIdToTab(menuItem.itemId)
            EventBus.getDefault().post(TabReselectedEvent(targetTab))
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * These indexes must match the page order in MainPagerAdapter: 0 social, 1 state, 2 fate, 3
     * message, 4 mine.
     */
    fun mapMenuIdToTab(menuItemId: Int): Int {
        return when (menuItemId) {
            R.id.action_page_fate -> 2
            R.id.action_page_message -> 3
            R.id.action_page_mine -> 4
            R.id.action_page_social -> 0
            R.id.action_page_state -> 1
            else -> throw IllegalArgumentException("Unsupported menu item id")
        }
    }

    fun setSelectedMenuItem(menuItemId: Int) {
        binding.bottomNav.selectedItemId = menuItemId
    }

    fun selectMessageTab() {
        setSelectedMenuItem(R.id.action_page_message)
    }

    fun observeViewModels() {
        rongIMViewModel.token.observe(this) { result ->
            onRongIMConnectResult(result)
        }
        rongIMViewModel.unreadCount.observe(this) { count ->
            unreadMessageCount = count
            updateMessageBadge()
        }
        matchViewModel.state.observe(this) { state ->
            binding.quickMatchEntry.applyMatchType(state)
        }
        authController.getLoginState().observe(this) { authMode ->
            updateAuthModeMenu(authMode)
            updateQuickMatchVisibility(authMode)
        }
        mainViewModel.pushEvent.observe(this) {
            // One-shot events return true only once, so a recreated activity does not reshow the
            // dialog.
            if (it.getContentIfNotHandled() == true) {
                Push.getInstance().unInit(this)
            }
        }
        mainDialogViewModel.teenagerDialogLiveData.observe(this) {
            if (it.getContentIfNotHandled() == true) {
                val noticeDialog = NoticeDialog.newInstance()
                noticeDialog.setOnConfirm {
                    mainDialogViewModel.onNoticeConfirmed()
                }
                noticeDialog.show(supportFragmentManager, null)
            }
        }
        mainDialogViewModel.hostPermissionLiveData.observe(this) {
            if (it.getContentIfNotHandled() == true && !hasCallPermissions()) {
                showPermissionDialog()
            }
        }
        mainDialogViewModel.femaleTaskPageLiveData.observe(this) { model ->
            val taskDialog = FemaleTaskDialog.newInstance(model)
            taskDialog.setCallback(object : DialogCallback {
                override fun onAction() {
                    mainDialogViewModel.retryFetchGreetingStatus()
                }
            })
            taskDialog.show(supportFragmentManager, null)
        }
        mainDialogViewModel.greetingDialogLiveData.observe(this) {
            if (it.getContentIfNotHandled() == true) {
                showGreetingGuideDialog()
            }
        }
        mainDialogViewModel.showNewUserGreetingDialogEvent.observe(this) {
            Logger.debug("main page dialog newer greeting")
            if (it.getContentIfNotHandled() == true) {
                NewUserGreeting.show(supportFragmentManager)
            }
        }
        mainDialogViewModel.showSignInDialogEvent.observe(this) {
            Logger.debug("main page dialog signIn")
            if (it.getContentIfNotHandled() == true) {
                SignInDialogs.show(supportFragmentManager)
            }
        }
        mainDialogViewModel.showUserGreetingDialogEvent.observe(this) {
            Logger.debug("main page dialog greeting")
            if (it.getContentIfNotHandled() == true) {
                UserGreeting.show(supportFragmentManager)
            }
        }
        userInMemoryDatasource.notificationSound.observe(this) { enabled ->
            notificationSoundEnabled = enabled
        }
    }

    fun initFateUnreadCount() {
        lifecycleScope.launch {
            // The identity event can arrive more than once. The old observer is dropped so the
            // badge is not driven twice.
            fateUnreadLiveData?.removeObserver(fateUnreadObserver)
            val userId = UserStore.getUid()
            fateUnreadLiveData = withContext(Dispatchers.IO) {
                fateInfoDao.observeTotalUnreadCount(userId)
            }
            fateUnreadLiveData?.observe(this@MainActivity, fateUnreadObserver)
            // Seeds the badge before the LiveData first emits. Null counts as zero.
            val unreadCount = fateInfoDao.totalUnreadCount(userId)
            fateUnreadCount = unreadCount ?: 0
            Logger.info("fate unread count init: $fateUnreadCount")
            updateFateBadge(fateUnreadCount > 0)
        }
    }

    fun updateFateBadge(visible: Boolean) {
        val badge = binding.bottomNav
            .getOrCreateBadge(R.id.action_page_fate)
        badge.setBackgroundColor(ContextCompat.getColor(context, R.color.imi_red))
        badge.setVerticalOffset(ScreenUtils.dp2px(context, 5f))
        badge.setVisible(visible)
    }

    fun updateMessageBadge() {
        val messageBadge = binding.bottomNav
            .getOrCreateBadge(R.id.action_page_message)
        messageBadge.setBackgroundColor(ContextCompat.getColor(context, R.color.imi_red))
        messageBadge.setVerticalOffset(ScreenUtils.dp2px(context, 5f))
        messageBadge.setVisible(unreadMessageCount > 0)
        // The badge hides at zero and otherwise shows the number.
        messageBadge.setNumber(unreadMessageCount)
    }

    fun updateFateBadgeVisibility(visible: Boolean) {
        // The fate item needs both auth mode off and the tab enabled. This function and
        // updateAuthModeMenu each store their input, so either order gives the same result.
        fateTabEnabled = visible
        binding.bottomNav
            .menu
            .findItem(R.id.action_page_fate)
            .setVisible(!authModeActive && fateTabEnabled)
    }

    fun updateAuthModeMenu(authMode: Boolean) {
        authModeActive = authMode
        val bottomNavigationView = binding.bottomNav
        bottomNavigationView.menu.findItem(R.id.action_page_state)?.setVisible(!authMode)
        bottomNavigationView.menu.findItem(R.id.action_page_fate)?.setVisible(
            !authMode && fateTabEnabled
        )
    }

    fun updateQuickMatchVisibility(authMode: Boolean) {
        binding.quickMatchEntry
            .visibility = (if (authMode) View.GONE else View.VISIBLE)
    }

    fun checkReturnEvent() {
        val returnDesc = UserStore.getUser().returnDesc
        val returnArray = UserStore.getUser().returnArray
        Logger.info("$returnDesc, $returnArray")
        // Needs both a non-empty description and a prize array. It runs on every post-resume while
        // the user still holds them.
        if (!TextUtils.isEmpty(returnDesc) && returnArray != null) {
            val returnEvent = ReturnEvent()
            returnEvent.returnDesc = returnDesc
            val type = object : TypeToken<List<ReturnEvent.ReturnPrizeBean>>() {}.type
            val returnPrizeList: List<ReturnEvent.ReturnPrizeBean> = GsonUtil.parseStrToList(
                returnArray, type
            )
            returnEvent.returnPrizeList = returnPrizeList
            showReturnDialog(returnEvent)
        }
    }

    fun showReturnDialog(returnEvent: ReturnEvent) {
        ReturnDialog.newInstance(returnEvent)
            .show(supportFragmentManager, ReturnDialog::class.java.canonicalName)
    }

    fun handleIntent(intent: Intent) {
        if (mainViewModel.readTeenagerMode()) {
            return
        }

        val extras = intent.extras
        if (extras != null) {
            // A web URL takes precedence over a tab index. A missing title becomes an empty
            // string.
            if (extras.containsKey("actUrl")) {
                val actUrl = extras.getString("actUrl")
                var webTitle = extras.getString("web_title")
                if (webTitle == null) {
                    webTitle = ""
                }
                if (actUrl != null) {
                    openWebPage(actUrl, webTitle)
                }
            } else if (extras.containsKey(TAB_INDEX_KEY)) {
                val tabIndex = extras.getInt(TAB_INDEX_KEY)
                Logger.info("main tab index: $tabIndex")
                selectTabByIndex(tabIndex)
            }
        }
    }

    fun openWebPage(url: String, title: String) {
        LogUtil.debug("==> startWeb: $url")
        val intent = Intent(this, IvpWebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("actUrl", url)
        bundle.putString("web_title", title)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun selectTabByIndex(tabIndex: Int?) {
        // Only 2, 3 and 4 map to their tabs. Null, 0, 1 or any other value selects social.
        if (tabIndex != null && tabIndex == 2) {
            setSelectedMenuItem(R.id.action_page_fate)
        } else if (tabIndex != null && tabIndex == 3) {
            setSelectedMenuItem(R.id.action_page_message)
        } else if (tabIndex != null && tabIndex == 4) {
            setSelectedMenuItem(R.id.action_page_mine)
        } else {
            setSelectedMenuItem(R.id.action_page_social)
        }
    }

    fun handleLaunchIntent() {
        val callInfo = intent.getParcelableExtra<AudioCallInfo>("CALL_INFO")
        if (callInfo != null) {
            Logger.info("intent fromNotification")
            // A call from a notification uses recovery mode unless the user is a host.
            dispatchCall(callInfo, !UserIdentityHelper.isHost())
            pendingCallInfo = null
        }

        val imUser = intent.getParcelableExtra<IMUser>("im_user")
        if (imUser != null) {
            // Connects with no delay rather than the default 2500 ms.
            reconnectRongIM(0)
            // Poll until IM is connected, then open the conversation
            timerDisposable = io.reactivex.rxjava3.core.Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .take(2L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // The conversation opens on the first tick where IM is connected. The timer is
                    // then disposed, so it opens only once.
                    if (ImState.isConnected) {
                        ConversationActivity.launch(this, imUser, fromNotification = true)
                        setSelectedMenuItem(R.id.action_page_message)
                        timerDisposable?.dispose()
                    }
                }
        }
    }

    fun isNotInCall(): Boolean {
        val topStack = ActivityStack.getInstance()
        // True only for a host with no invite, video or audio call activity on the stack.
        return UserIdentityHelper.isHost()
                && !topStack.contains(InviteCallActivity::class.java.name)
                && !topStack.contains(VideoCallActivity::class.java.name)
                && !topStack.contains(AudioCallingActivity::class.java.name)
    }

    fun isExpired(expireTime: Long): Boolean {
        // expireTime is in seconds, and an expiry equal to now already counts as expired.
        return expireTime <= System.currentTimeMillis() / 1000
    }

    fun isCallExpired(callTime: Long): Boolean {
        // 如果push超时30秒不处理
        val elapsedTime = System.currentTimeMillis() - callTime * 1000
        Logger.info("incoming call " + elapsedTime + " milliseconds ago")
        return elapsedTime >= 30000
    }

    fun handleIncomingCall(audioCallInfo: AudioCallInfo) {
        if ((audioCallInfo.expireTime > 0 && isExpired(audioCallInfo.expireTime))
            || isCallExpired(audioCallInfo.callTime)
        ) {
            Logger.error("expire call message")
            return
        }

        // Only calls placed after the current IM connection was made are handled. A call at second
        // 100 with connectedTime 100,500 ms (100 s) is dropped, which keeps replayed signals out.
        if (ImState.isConnected && audioCallInfo.callTime > ImState.connectedTime / 1000) {
            try {
                if (ImState.isBackground) {
                    // In the background, the call is kept and a notification is shown. It is
                    // dispatched when the process returns to the foreground.
                    pendingCallInfo = audioCallInfo
                    showIncomingCallNotification(audioCallInfo)
                } else {
                    dispatchCall(audioCallInfo, false)
                }
                // Invite calls do not start the ring service.
                if (!audioCallInfo.inviteCall) {
                    RingServiceControl.start(this, true)
                }
            } catch (e: Exception) {
                // On failure, the notification flag is reset so a later call can show it again.
                ImState.callNotificationShown = false
                Logger.error(e.toString())
            }
        }
    }

    fun dispatchCall(audioCallInfo: AudioCallInfo, recovery: Boolean = true) {
        if (audioCallInfo.video) {
            AudioCallRouter.navigateToVideoCall(audioCallInfo)
        } else {
            AudioCallRouter.navigateToAudioCall(audioCallInfo, recovery)
        }
    }

    private fun dispatchPendingCall() {
        val callInfo = pendingCallInfo ?: return

        Logger.debug(callInfo.toString())
        // Recovery is used only when the token is known to be missing; a null token counts as
        // false.
        dispatchCall(callInfo, imTokenValid == false)
        incomingCallNotifier?.cancel(callInfo)
        pendingCallInfo = null
    }

    @Suppress("DEPRECATION")
    fun showIncomingCallNotification(audioCallInfo: AudioCallInfo) {
        if (incomingCallNotifier == null) {
            incomingCallNotifier = IncomingCallNotifier(this)
        }
        // 处理亮屏操作
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. The immediate release means the
        // screen is not held on, and the 30000 ms timeout bounds the hold.
        val wl = pm.newWakeLock(
            (PowerManager.ACQUIRE_CAUSES_WAKEUP
                    or PowerManager.SCREEN_BRIGHT_WAKE_LOCK), "exampleapp::WakelockTag"
        )
        wl.acquire(30000)
        wl.release()

        val channel = NotificationManagerCompat.from(context).getNotificationChannel("incoming_call_id")
        // 如果用户关闭了通知则不显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channel == null
            || channel.importance != NotificationManager.IMPORTANCE_NONE
        ) {
            incomingCallNotifier?.show(audioCallInfo)
        }
    }

    fun cancelIncomingNotification(audioCallInfo: AudioCallInfo) {
        Logger.info("cancel notification")
        incomingCallNotifier?.cancel(audioCallInfo)
        // Clearing the pending call keeps a cancelled call from being dispatched on return to the
        // foreground.
        pendingCallInfo = null
    }

    fun cancelJobs() {
        reconnectJob?.cancel()
        heartbeatJob?.cancel()
    }

    fun stopSoundPlayer() {
        soundPlayer?.stop()
    }

    fun onFateMessageReceived(event: FateMessageEvent) {
        val topActivity = ActivityStack.getInstance().topActivity()
        if (topActivity !is SearchFateActivity && topActivity !is FateConversationActivity) {
            Logger.info("IMFateMessage event received on MainActivity")
            mainViewModel.sendFateMessage(event.fateMessage)
        }
    }

    /**
     * Each read runs checkAndShowDialog, which may show UI. True means the match must not start.
     */
    private val checkVideoMatchCert: Boolean
        get() {
            return realCertStatusManager
                .checkAndShowDialog(
                    context,
                    supportFragmentManager,
                    RealCertTrigger.ANSWER_VIDEO_MATCH
                )
        }

    fun hasCallPermissions(): Boolean {
        val permissions = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        )
        // Both RECORD_AUDIO and CAMERA must be granted.
        for (permission in permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context,
                    permission
                )
            ) {
                return false
            }
        }
        return true
    }

    fun showPermissionDialog() {
        val tag = ConfirmDialogFragment::class.java.canonicalName
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        val permissionDialog = ConfirmDialogFragment.create()
        permissionDialog.setOnConfirmListener(VideoPermissionConfirmListener(permissionDialog, this))
        permissionDialog.show(supportFragmentManager, tag)
    }

    fun showGreetingGuideDialog() {
        if (authController.checkLoggedIn()) {
            return
        }
        val tag = GreetingGuideDialog::class.java.canonicalName
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            GreetingGuideDialog.newInstance().show(supportFragmentManager, tag)
        }
    }

    fun showKickedDialog() {
        KickedDialogs.showKickedDialog(context) {
            ActivityStackManager.toLogin()
            finish()
        }
    }

    fun registerLifecycleObserver() {
        // Tracks the whole app's foreground state, not just this activity. Returning to the
        // foreground dispatches any call that arrived while in the background.
        processLifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Logger.debug("App in foreground")
                ImState.isBackground = false
                dispatchPendingCall()
                foregroundNotificationServiceManager
                    .stopForegroundNotification(context)
            }

            override fun onStop(owner: LifecycleOwner) {
                Logger.debug("App in background")
                ImState.isBackground = true
                // Matching stops whenever the app leaves the foreground.
                matchViewModel.stopMatching()
                foregroundNotificationServiceManager
                    .enterHostKeepAlive(context)
            }
        }
        processLifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
    }
}
