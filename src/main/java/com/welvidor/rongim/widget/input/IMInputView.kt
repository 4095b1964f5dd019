package com.welvidor.rongim.widget.input

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat.CallModeStore
import app.common.AudioRecorderUtil
import app.widget.di.IMInputViewEntryPoint
import app.widget.di.RalsaNiaFragment
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import com.welvidor.natives.ivp.chatroom.ui.IMEmotionView
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.rongim.R
import com.welvidor.rongim.message.parse.ExtraUserInfo
import com.welvidor.rongim.redpacket.send.RedPacketActivity
import dagger.hilt.android.internal.managers.ViewComponentManager
import databinding.ImInputBinding
import javax.inject.Inject

/**
 * The chat's input bar (R.layout.im_input): a text row with its send button, and a hold-to-talk
 * row; the switcher flips between them. A tap on send hands the typed text to [onSend] and clears
 * the field. Holding the talk row records a voice clip, handed to [onVoiceRecorded] on release.
 * While a voice message uploads, [showProgress] keeps the bar from sending again. The function row
 * under it opens the emotion panel ([emotionView]), a picture, the gift panel or a call.
 * The chat room makes it its own with [setInputListener].
 * Injected through IMInputViewEntryPoint, so it must sit in a Hilt screen.
 */
class IMInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    @Inject
    lateinit var authController: CallModeStore

    @Inject
    lateinit var userData: UserInMemoryDatasource

    val binding: ImInputBinding = ImInputBinding.inflate(LayoutInflater.from(context), this, true)

    /** Receives the text of a tap on send, empty or not. */
    var onSend: ((String) -> Unit)? = null

    /** Receives a recorded clip's file and its length in seconds. */
    var onVoiceRecorded: ((String, Int) -> Unit)? = null

    var onPicture: (() -> Unit)? = null

    var onGift: (() -> Unit)? = null

    /** A call button: true for a video call, false for a voice call. */
    var onCall: ((Boolean) -> Unit)? = null

    /** The button that switches between the keyboard and the emotion panel. */
    val emotionView: ImageView = findViewById(R.id.im_input_emotion)

    val edit: EditText get() = binding.imInputEdit

    /** The emotion panel of the screen, closed when the hold-to-talk row shows. */
    private var emotionPanel: IMEmotionView? = null

    /** The user the typed text is aimed at ([showSenderInfo]) until it is sent. */
    private var atUser: ExtraUserInfo? = null

    private val recorder = AudioRecorderUtil(context, "im_temp_voice")

    init {
        // As a Hilt view does: the screen's view component fills the injected fields.
        if (!isInEditMode) {
            (ViewComponentManager(this, false).generatedComponent() as IMInputViewEntryPoint)
                .injectIMInputView(this)
        }
        binding.inputTypeVoice.setOnClickListener { setVoiceMode(true) }
        binding.inputTypeText.setOnClickListener { setVoiceMode(false) }
        binding.imInputSend.setOnClickListener {
            onSend?.invoke(binding.imInputEdit.text.toString())
            binding.imInputEdit.setText("")
        }
        findViewById<View>(R.id.im_input_picture).setOnClickListener { onPicture?.invoke() }
        findViewById<View>(R.id.im_input_gift).setOnClickListener { onGift?.invoke() }
        findViewById<View>(R.id.im_input_audio_call).setOnClickListener { onCall?.invoke(false) }
        findViewById<View>(R.id.im_input_video_call).setOnClickListener { onCall?.invoke(true) }
        initVoiceTouch()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initVoiceTouch() {
        binding.voiceViewer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    recorder.startRecord()
                    binding.recordingIcon.visibility = View.VISIBLE
                }
                MotionEvent.ACTION_UP -> {
                    recorder.stopRecord()
                    binding.recordingIcon.visibility = View.GONE
                    recorder.filePath?.let { onVoiceRecorded?.invoke(it, recorder.duration.toInt()) }
                }
                MotionEvent.ACTION_CANCEL -> {
                    recorder.stopRecord()
                    binding.recordingIcon.visibility = View.GONE
                }
            }
            true
        }
    }

    /** The hold-to-talk row replaces the text row, and the switcher shows the way back to text. */
    fun setVoiceMode(voice: Boolean) {
        if (voice) emotionPanel?.let { KPSwitchConflictUtil.hidePanelAndKeyboard(it.parent as View) }
        binding.voiceViewer.visibility = if (voice) View.VISIBLE else View.GONE
        binding.textLayout.visibility = if (voice) View.GONE else View.VISIBLE
        binding.inputTypeSwitcher.displayedChild = if (voice) 1 else 0
    }

    /** Puts an emotion's token where the cursor is. */
    fun setEmojiText(text: CharSequence?) {
        val edit = binding.imInputEdit
        edit.text.insert(edit.selectionStart.coerceAtLeast(0), text ?: return)
    }

    fun attachEmotionView(view: IMEmotionView) {
        emotionPanel = view
    }

    /** Starts the typed text with an @ of [senderInfo], at whom it is then sent. */
    fun showSenderInfo(senderInfo: ExtraUserInfo) {
        atUser = senderInfo
        binding.imInputEdit.setText("@${senderInfo.nickname} ")
        binding.imInputEdit.setSelection(binding.imInputEdit.length())
    }

    /**
     * Makes this the chat room's input bar: the function row holds the emotions and a red packet,
     * voice is asked for through the listener ([setVoiceMode] once allowed), and a text goes to it
     * with the id and nickname of the user it is aimed at ("0" and "" for none).
     */
    fun setInputListener(listener: RalsaNiaFragment) {
        binding.imInputEdit.setOnClickListener { listener.onInputTap() }
        binding.inputTypeVoice.setOnClickListener { listener.onSelectVoice() }
        binding.inputTypeText.setOnClickListener {
            setVoiceMode(false)
            listener.onStopVoice()
        }
        onSend = { text ->
            val at = atUser?.takeIf { text.contains("@${it.nickname}") }
            atUser = null
            listener.onSendMessage(text, at?.userId ?: "0", at?.nickname.orEmpty())
        }
        onVoiceRecorded = { path, duration ->
            showProgress(true)
            listener.onVoiceRecorded(path, duration.toLong())
        }
        for (id in intArrayOf(R.id.im_input_picture, R.id.im_input_gift, R.id.im_input_audio_call, R.id.im_input_video_call)) {
            findViewById<View>(id).visibility = View.GONE
        }
        findViewById<View>(R.id.im_input_red_packet).apply {
            visibility = View.VISIBLE
            setOnClickListener { RedPacketActivity.start(context) }
        }
    }

    fun showProgress(show: Boolean) {
        binding.imInputSend.isEnabled = !show
        binding.voiceViewer.isEnabled = !show
        binding.voiceHint.setText(if (show) R.string.chat_uploading else R.string.chat_hold_to_talk)
    }

    fun hideProgress() {
        showProgress(false)
    }
}
