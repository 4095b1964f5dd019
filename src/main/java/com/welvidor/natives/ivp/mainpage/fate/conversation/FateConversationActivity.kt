/*
 * Runs the chat screen for one fate conversation. A FateChatViewModel is built through an injected
 * assisted factory whose SavedStateHandle is seeded from the intent extras. Its LiveData streams
 * fill the header, the message list and the bottom bar, and FateMessageEvent posts from EventBus
 * are forwarded into it. Text goes straight to the view model. Voice uses a hold-to-talk gesture
 * that drives the recorder and a 60-second countdown; on release it requests an upload credential,
 * and the credential's arrival starts the COS upload that ends in sendVoice. Voice bubbles play
 * remote audio through one shared MediaPlayer, and while the conversation is waiting the input bar
 * is swapped for a button that opens the normal conversation screen.
 */
package com.welvidor.natives.ivp.mainpage.fate.conversation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.welvidor.ivp.core.api.model.FateConversationBean
import com.welvidor.ivp.core.data.WMMediaType
import com.welvidor.natives.ivp.R
import com.welvidor.natives.ivp.common.activity.ImageDisplayActivity
import com.welvidor.rongim.conversation.ConversationActivity
import com.welvidor.rongim.message.event.FateMessageEvent
import gardevel.GardeVelDialogFragment
import gardevel.showConfirmDialog as showPrivilegeDialog
import app.conversation.EmptyMessageActionListener
import dagger.hilt.android.AndroidEntryPoint
import fate2.BaseFateConversationActivity
import fate2.FateChatViewModel
import fate2.FateConversationAdapter
import balance.ItemClickListener
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import app.im.util.IMUserMapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kp.FateConversationBinding
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import qm.CosUploader
import qm.ResourceRecord
import app.social.UserStore
import app.ui.StatusBarUtils
import app.common.AudioRecorderUtil
import app.common.Logger
import app.common.ScreenUtils
import app.common.StorageUtils
import app.common.ToastUtils
import app.common.noFastClick
import app.widget.di.VoiceRecordState
import javax.inject.Inject
import kotlin.math.abs

/**
 * Hilt injection must run before viewModel is first read, because the lazy delegate needs
 * fateConversationVMFactory; the first read happens in onCreate after super.onCreate.
 */
@AndroidEntryPoint
class FateConversationActivity : BaseFateConversationActivity() {

    /**
     * Assigned in setContentViewByDataBinding; every view access in this class goes through it, so
     * no view work may run before that override.
     */
    private lateinit var binding: FateConversationBinding

    @Inject
    lateinit var fateConversationVMFactory: FateChatViewModel.Factory
    /**
     * The anonymous factory hands the SavedStateHandle, filled from intent.extras (logId and
     * has_unread from launch), to the injected factory; the unchecked cast holds because only
     * FateChatViewModel is requested through this delegate.
     */
    private val viewModel: FateChatViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, intent.extras) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                @Suppress("UNCHECKED_CAST")
                return fateConversationVMFactory.create(handle) as T
            }
        }
    }

    private lateinit var messageAdapter: FateConversationAdapter
    private var conversationInfo: FateConversationBean? = null

    private lateinit var recorderUtil: AudioRecorderUtil
    /**
     * Vertical drag in pixels past which a held recording counts as cancelled. It is set to one
     * fifth of the screen height, e.g. 400 on a 2000-pixel screen.
     */
    private var cancelDistance = 0
    /**
     * Recomputed on every ACTION_MOVE by updateVoiceHint(RECORDING) and read once when the finger
     * lifts in finishRecording.
     */
    private var voiceCancelled = false
    /**
     * Elapsed recording seconds, incremented by the countdown ticks and by onRecordTick and reset
     * to 0 whenever a recording ends or is discarded.
     */
    private var recordSeconds = 0
    /**
     * True in text mode, where voiceTouch gestures go to the activity's onTouchEvent instead of
     * the recorder; enterVoiceMode flips it.
     */
    private var touchPassThrough = true
    private var touchStartY = 0
    /**
     * Signed distance from the ACTION_DOWN position; only its absolute value is compared with
     * cancelDistance, so dragging either way can cancel.
     */
    private var touchOffsetY = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Created lazily by initUploader after the first successful recording and then reused, so the
     * credential observer only uploads once a recording exists.
     */
    private var uploader: CosUploader? = null
    /**
     * audioPath and recordDuration carry the finished file and its length from finishRecording to
     * the credential observer that starts the upload.
     */
    private var audioPath = ""
    private var recordDuration = 0
    private var uploadHelper = ResourceRecord()
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Adapter position of the bubble whose audio is playing, or -1 when nothing is playing;
     * onIconDisplay compares taps against it to toggle.
     */
    private var playingPosition = -1
    private var playingDrawable: AnimationDrawable? = null
    /**
     * Guards finishRecording so that ACTION_UP and the countdown's onFinish cannot both process
     * the same recording.
     */
    private var isRecording = false
    private var clickedDrawable: AnimationDrawable? = null
    /**
     * Taken from each credential and used only to log the fast URL after an upload.
     */
    private var baseUrl: String = ""

    // Polls the recorder amplitude once a second
    private val amplitudeRunnable: Runnable = object : Runnable {
        override fun run() {
            val activity = context as Activity?
            val maxAmplitude = recorderUtil.getRecorder()?.maxAmplitude ?: 0
            Logger.i("ratio: $maxAmplitude")
            // The UI counter advances only when the recorder reports an amplitude above 1, so
            // silent seconds are not counted. The runnable still reposts itself every second until
            // it is removed from handler.
            if (maxAmplitude > 1 && activity != null) {
                activity.runOnUiThread { onRecordTick() }
            }
            handler.postDelayed(this, 1000L)
        }
    }
    /**
     * Length of the recording countdown in seconds; startCountDown derives both its duration and
     * its near-end threshold from this value.
     */
    private val maxSeconds = 60
    private var countDownTimer: CountDownTimer? = null

    override fun beforeOnCreate() {
        unLightStatusBar()
    }

    override fun setContentViewByDataBinding() {
        super.setContentViewByDataBinding()
        binding = FateConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * observeViewModel runs before initView, yet its observers use messageAdapter. This is fine
     * because LiveData delivers only once the activity is started, after initView has created the
     * adapter. EventBus registration comes before loadConversation, so messages arriving during
     * the load are forwarded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setupRechargeFunctions()
        observeViewModel()
        initView()
        viewModel.loadConversation()
    }

    /**
     * Tear-down mirrors setup: unregister from EventBus, stop any running countdown and release
     * the shared player so a later tap builds a fresh one.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        cancelCountDown()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /**
     * MAIN thread mode keeps the view model call on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFateMessage(event: FateMessageEvent) {
        Logger.i("IMFateMessage event received on FateConversationActivity")
        viewModel.onFateMessage(event.fateMessage)
    }

    fun initView() {
        initToolbar()
        initMessageList()
    }

    private fun observeViewModel() {
        // A logState of 1 is treated as the waiting state, which hides the input bar; any other
        // value enables text and voice input.
        viewModel.conversation.observe(this) { info ->
            conversationInfo = info
            bindHeader(info)
            updateBottomBar(info.logState == 1, info)
        }
        // Launched in lifecycleScope, so the delayed scroll is dropped if the activity is
        // destroyed within the 100 ms.
        viewModel.chatList.observe(this) { list ->
            messageAdapter.setMessages(list)
            // 消息加载后延迟滚动到最新位置
            lifecycleScope.launch {
                delay(100)
                scrollToBottom()
            }
        }
        // New messages go in at index 0, the end that scrollToBottom treats as newest.
        viewModel.message.observe(this) { newMessage ->
            messageAdapter.addMessage(0, newMessage)
            scrollToBottom()
        }
        // Credentials arrive in response to loadCredential from finishRecording. If no uploader
        // exists yet, only baseUrl is stored and nothing is uploaded.
        viewModel.credential.observe(this) { credential ->
            baseUrl = credential.baseUrl!!
            uploader?.let {
                it.bindCredential(credential)
                uploadAudio(it, credential.bucketName!!)
            }
        }
        // Comparing with true also skips a null payload; the dialog's confirm action opens the
        // card purchase sheet.
        viewModel.showGardeVelEvent.observe(this) { event ->
            if (event.data == true) {
                showPrivilegeDialog(this, "该用户招呼回复的消息过多，需开通寻缘卡才能回复。") {
                    GardeVelDialogFragment.createInstance().show(supportFragmentManager, null)
                }
            }
        }
        // Switches the existing header to the waiting bottom bar; it is ignored if no conversation
        // has been loaded yet.
        viewModel.matchEvent.observe(this) { event ->
            if (event.data == true) {
                conversationInfo?.let { updateBottomBar(true, it) }
            }
        }
    }

    private fun initUploader() {
        if (uploader == null) {
            uploader = CosUploader(this, UserStore.getUid())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initInputListeners() {
        recorderUtil = AudioRecorderUtil(this, "im_temp_voice")
        // One fifth of the screen height, so the cancel threshold scales with the device.
        cancelDistance = ScreenUtils.getScreenHeight(this) / 5
        binding.inputLayout.run {
            voiceButton.setOnClickListener {
                checkAudioPermission {
                    enterVoiceMode(true)
                }
            }
            keyboardToggle.setOnClickListener { enterVoiceMode(false) }
            sendButton.setOnClickListener { sendTextMessage() }
            // The listener always returns true, so the view never handles voiceTouch gestures
            // itself; in text mode or without a recording file, events are forwarded to the
            // activity instead.
            binding.inputLayout.voiceTouch.setOnTouchListener { _, event ->
                when {
                    touchPassThrough -> {
                        super@FateConversationActivity.onTouchEvent(event)
                    }

                    // A null file path means the recorder has nowhere to write. Low storage gets a
                    // toast, any other cause is only logged, and the gesture is passed through
                    // without recording.
                    recorderUtil.getFilePath() == null -> {
                        if (!StorageUtils.hasEnoughSpace(context)) {
                            ToastUtils.showToast("存储空间不足")
                        } else {
                            Logger.e("cache dir null")
                        }
                        super@FateConversationActivity.onTouchEvent(event)
                    }

                    else -> {
                        when (event.action) {
                            // The start Y is kept so that later moves can be measured against it.
                            MotionEvent.ACTION_DOWN -> {
                                touchStartY = event.y.toInt()
                                startRecording()
                            }

                            MotionEvent.ACTION_MOVE -> {
                                touchOffsetY = event.y.toInt() - touchStartY
                                updateRecordingHint()
                            }

                            // Lifting the finger ends the recording; finishRecording then decides
                            // between too short, cancelled or upload.
                            MotionEvent.ACTION_UP -> {
                                finishRecording()
                            }

                            // A system-cancelled gesture stops the recorder and countdown without
                            // starting an upload.
                            MotionEvent.ACTION_CANCEL -> {
                                discardRecording()
                            }
                        }
                    }
                }
                true
            }
        }
    }

    /**
     * Links the panel root to the edit text for keyboard and panel switching, and scrolls to the
     * newest message whenever the soft keyboard opens so it does not cover the last message.
     */
    private fun initKeyboardPanel() {
        KeyboardUtil.attach(this, binding.panelRoot, null)
        KPSwitchConflictUtil.attach(
            binding.panelRoot,
            null,
            binding.inputLayout.imInputEdit
        ) { _, switchToPanel ->
            Logger.i("switchToPanel: $switchToPanel")
        }
        KeyboardVisibilityEvent.setEventListener(this) { isOpen ->
            Logger.i("keyboard isOpen: $isOpen")
            if (isOpen) {
                scrollToBottom()
            }
        }
    }

    private fun initMessageList() {
        messageAdapter = FateConversationAdapter().apply {
            // Tapping any message row dismisses the keyboard.
            itemClickListener = ItemClickListener { _, _ ->
                hideKeyboard()
            }
            voiceListener = object : EmptyMessageActionListener() {
                // The shared-element name "transition_name" must match the transition name of the
                // image in ImageDisplayActivity for the zoom animation to connect.
                override fun onImageDisplay(url: String, width: Int, height: Int, imageView: ImageView) {
                    val intent = Intent(this@FateConversationActivity, ImageDisplayActivity::class.java)
                    intent.putExtra("photo", url)
                    intent.putExtra("width", width)
                    intent.putExtra("height", height)
                    val option = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this@FateConversationActivity,
                        imageView,
                        "transition_name"
                    )
                    ContextCompat.startActivity(this@FateConversationActivity, intent, option.toBundle())
                }

                override fun onLinkClick(url: String) {
                    // Opens the video player route with request code 1000 and asks it to count
                    // watch duration.
                    ARouter.getInstance().build("/sdk/activity/video_play")
                        .withString("video_url", url)
                        .withBoolean("count_duration", true)
                        .navigation(this@FateConversationActivity, 1000)
                }

                // Tap toggling works like this: with row 3 playing, tapping row 3 stops it and
                // resets playingPosition to -1; tapping row 5 instead stops row 3's animation, and
                // playAudio resets the shared player to row 5's URL.
                override fun onIconDisplay(url: String, icon: ImageView, position: Int) {
                    // The cast requires each voice icon's background to be an AnimationDrawable;
                    // the first frame is treated as the idle image.
                    val animationDrawable = icon.background as AnimationDrawable
                    clickedDrawable = animationDrawable
                    playingDrawable?.run {
                        stop()
                        selectDrawable(0)
                    }
                    if (position == playingPosition) {
                        stopPlayback(animationDrawable)
                        playingPosition = -1
                        playingDrawable = null
                    } else {
                        playAudio(url, animationDrawable)
                        playingPosition = position
                        playingDrawable = animationDrawable
                    }
                }
            }
        }
        binding.messageList.adapter = messageAdapter
    }

    private fun initToolbar() {
        StatusBarUtils.prepare(this)
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.fate_dark))
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Resets the hint panel and the seconds counter like a normal finish, but never reaches the
     * upload path.
     */
    private fun discardRecording() {
        updateVoiceHint(VoiceRecordState.END)
        recorderUtil.stopRecord()
        recordSeconds = 0
        cancelCountDown()
    }

    private fun updateRecordingHint() {
        updateVoiceHint(VoiceRecordState.RECORDING)
    }

    /**
     * Any playing voice message is stopped first so that playback and recording never run
     * together.
     */
    private fun startRecording() {
        if (mediaPlayer?.isPlaying == true) {
            stopPlayback(playingDrawable)
        }
        updateVoiceHint(VoiceRecordState.START)
        recorderUtil.startRecord()
        isRecording = true
        startCountDown()
    }

    /**
     * The hint panel is reset before the guard, so a stray ACTION_UP still hides it. With a
     * duration below 1 the file is deleted and a retry toast is shown; if the finger was dragged
     * past cancelDistance the file is deleted as cancelled; otherwise the path and duration are
     * stored and a credential is requested.
     */
    private fun finishRecording() {
        updateVoiceHint(VoiceRecordState.END)
        if (!isRecording) return
        isRecording = false
        recorderUtil.stopRecord()
        val duration = recorderUtil.getDuration()
        if (duration < 1L) {
            ToastUtils.showToast("录音过短，请重试")
            deleteRecordFile()
        } else if (voiceCancelled) {
            ToastUtils.showToast("已取消")
            deleteRecordFile()
        } else {
            Logger.i("录制成功")
            recorderUtil.getFilePath()?.let {
                audioPath = it
                recordDuration = duration.toInt()
                initUploader()
                viewModel.loadCredential()
            }
        }
        recordSeconds = 0
        cancelCountDown()
    }

    /**
     * Voice mode hides the edit text, shows the voice hint and switches inputSwitcher to child 1;
     * text mode does the reverse and makes voiceTouch pass touches through again.
     */
    private fun enterVoiceMode(isVoiceMode: Boolean) {
        touchPassThrough = !isVoiceMode
        binding.inputLayout.run {
            imInputEdit.visibility = if (!isVoiceMode) View.VISIBLE else View.GONE
            voiceHint.visibility = if (isVoiceMode) View.VISIBLE else View.GONE
            inputSwitcher.displayedChild = if (isVoiceMode) 1 else 0
        }
    }

    /**
     * Whitespace is trimmed, so input made only of spaces counts as empty and gets a toast instead
     * of being sent.
     */
    private fun sendTextMessage() {
        val content = binding.inputLayout.imInputEdit.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showToast(R.string.imi_const_tip_talk_msg_notempty)
        } else {
            viewModel.sendText(content)
            binding.inputLayout.imInputEdit.setText("")
        }
    }

    private fun bindHeader(conversationBean: FateConversationBean) {
        binding.title.text = conversationBean.otherNickName
        // An edgeFlag of 1 adds the tag icon after the nickname; other values leave the title's
        // drawables as they are.
        if (conversationBean.edgeFlag == 1) {
            binding.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fate_conversation_tag, 0)
        }
    }

    /**
     * CountDownTimer fires its first onTick right away with about 60000 ms left; that tick is
     * skipped by the check below, so each later tick adds one second. At recordSeconds 55,
     * leftSeconds is 5: the cancel hint hides and a 14sp near-end text appears. Earlier ticks show
     * elapsed seconds at 18sp. When the full 60 s run out, onFinish finishes the recording as if
     * the finger had lifted.
     */
    private fun startCountDown() {
        countDownTimer = object : CountDownTimer(maxSeconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished > (maxSeconds - 1) * 1000) {
                    return
                }
                recordSeconds++
                val leftSeconds = maxSeconds - recordSeconds
                if (leftSeconds <= 5) {
                    binding.inputLayout.cancelHint.visibility = View.GONE
                    binding.inputLayout.recordHint.apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        text = context.getString(R.string.recording_near_end_hint, leftSeconds)
                    }
                } else {
                    binding.inputLayout.cancelHint.visibility = View.VISIBLE
                    binding.inputLayout.recordHint.apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        text = context.getString(R.string.recording_hint, recordSeconds)
                    }
                }
            }

            override fun onFinish() {
                finishRecording()
            }
        }.start()
    }

    /**
     * One player is reused: reset clears any previous source, prepareAsync loads off the UI
     * thread, and playback and the icon animation start together only when preparation completes.
     * On completion the icon returns to frame 0 and the playing state is cleared; exceptions from
     * setting the source are only logged.
     */
    private fun playAudio(playUrl: String, animationDrawable: AnimationDrawable) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer?.run {
            try {
                reset()
                setDataSource(playUrl)
                setOnCompletionListener {
                    resetDrawable(animationDrawable)
                    playingPosition = -1
                    playingDrawable = null
                }
                setOnPreparedListener {
                    it.start()
                    animationDrawable.start()
                }
                setOnInfoListener { _, i, i1 ->
                    Logger.i("$i, extra: $i1")
                    false
                }
                prepareAsync()
            } catch (e: Exception) {
                Logger.e(e.message)
            }
        }
    }

    /**
     * The completion listener is cleared so that a stopped track cannot later reset
     * playingPosition or the icon state.
     */
    private fun stopPlayback(animationDrawable: AnimationDrawable? = null) {
        mediaPlayer?.run {
            if (isPlaying) {
                stop()
            }
            setOnCompletionListener(null)
        }
        resetDrawable(animationDrawable)
    }

    private fun resetDrawable(animationDrawable: AnimationDrawable?) {
        animationDrawable?.run {
            stop()
            selectDrawable(0)
        }
    }

    /**
     * Waiting hides the input bar and shows a button that opens the normal ConversationActivity,
     * with a guard against double taps. Not waiting attaches the keyboard panel and rebuilds the
     * input listeners, which also creates recorderUtil before any recording gesture can use it.
     */
    private fun updateBottomBar(isWaiting: Boolean, conversationBean: FateConversationBean) {
        binding.inputLayout.root.visibility = if (!isWaiting) View.VISIBLE else View.GONE
        binding.navNormalConversation.visibility = if (!isWaiting) View.GONE else View.VISIBLE
        if (isWaiting) {
            hideKeyboard()
            binding.navNormalConversation.setOnClickListener {
                noFastClick(it) {
                    ConversationActivity.launch(
                        this@FateConversationActivity,
                        IMUserMapper.fromFateConversation(conversationBean),
                        fromNotification = true
                    )
                }
            }
        } else {
            initKeyboardPanel()
            initInputListeners()
        }
    }

    private fun updateVoiceHint(state: VoiceRecordState) {
        when (state) {
            VoiceRecordState.START -> {
                binding.inputLayout.voiceHint.text = "手指上滑，取消语音"
                binding.inputLayout.recordingPanel.visibility = View.VISIBLE
            }

            VoiceRecordState.RECORDING -> {
                // With cancelDistance 400, a drag of 450 shows the release-to-cancel hint and
                // marks the recording cancelled; moving back to 300 clears the flag again.
                if (abs(touchOffsetY) > cancelDistance) {
                    binding.inputLayout.voiceHint.text = "手指松开，取消发送"
                    voiceCancelled = true
                } else {
                    binding.inputLayout.voiceHint.text = "手指上滑，取消语音"
                    voiceCancelled = false
                }
            }

            VoiceRecordState.END -> {
                binding.inputLayout.voiceHint.text = context.getString(R.string.voice_hint)
                binding.inputLayout.recordingPanel.visibility = View.GONE
                binding.inputLayout.recordHint.text = ""
            }
        }
    }

    /**
     * Pre-incrementing means that with MAX_DURATION 8 the ninth counted tick shows a too-long
     * toast and ends the recording through finishRecording.
     */
    private fun onRecordTick() {
        if (++recordSeconds > MAX_DURATION) {
            Logger.d("beyond max duration")
            ToastUtils.showToast("过长")
            handler.removeCallbacksAndMessages(amplitudeRunnable)
            finishRecording()
            return
        }
        binding.inputLayout.recordHint.text = recordSeconds.toString()
    }

    /**
     * On success the local file is deleted and the remote URL is sent with the stored duration; on
     * error only a retry toast is shown and the file stays on disk. Progress updates are ignored.
     */
    private fun uploadAudio(uploadUtil: CosUploader, bucketName: String) {
        uploadUtil.upload(audioPath, bucketName, WMMediaType.AUDIO, object : CosUploader.Callback {
            override fun onSuccess(accessUrl: String, bucketName: String, cosPath: String) {
                Logger.e("upload audio success: $accessUrl, fast url: ${uploadUtil.getFastUrl(accessUrl, baseUrl)}")
                recorderUtil.deleteFile()
                viewModel.sendVoice(accessUrl, recordDuration)
            }

            override fun onError() {
                Logger.e("upload audio failed.")
                ToastUtils.show("上传失败，请重试")
            }

            override fun onProgress(percent: Int) {}
        })
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.inputLayout.imInputEdit)
    }

    private fun deleteRecordFile() {
        recorderUtil.deleteFile()
    }

    /**
     * Position 0 holds the newest message, since new ones are inserted there; the cast requires
     * the list to use a LinearLayoutManager.
     */
    private fun scrollToBottom() {
        val lm = binding.messageList.layoutManager as LinearLayoutManager
        lm.scrollToPosition(0)
    }

    companion object {
        const val MAX_DURATION = 8

        /**
         * logId and has_unread become entries in the view model's SavedStateHandle through the
         * factory that receives intent.extras.
         */
        fun launch(context: Context, logId: Int, hasUnread: Boolean) {
            val intent = Intent(context, FateConversationActivity::class.java).apply {
                putExtra("logId", logId)
                putExtra("has_unread", hasUnread)
            }
            context.startActivity(intent)
        }
    }
}
