package com.welvidor.rongim.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.chat.CallModeStore
import app.widget.di.IMInputViewEntryPoint
import com.welvidor.ivp.core.data.UserInMemoryDatasource
import com.welvidor.rongim.R
import dagger.hilt.android.internal.managers.ViewComponentManager
import databinding.ImInputBinding
import javax.inject.Inject

/**
 * The chat's input bar (R.layout.im_input): a text row with its send button, and a hold-to-talk
 * row; the switcher flips between them. A tap on send hands the typed text to [onSend] and clears
 * the field. While a voice message uploads, [showProgress] keeps the bar from sending again.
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

    /** Receives the text of a tap on send; an empty field sends nothing. */
    var onSend: ((String) -> Unit)? = null

    init {
        // As a Hilt view does: the screen's view component fills the injected fields.
        if (!isInEditMode) {
            (ViewComponentManager(this, false).generatedComponent() as IMInputViewEntryPoint)
                .injectIMInputView(this)
        }
        binding.inputTypeVoice.setOnClickListener { showVoiceInput(true) }
        binding.inputTypeText.setOnClickListener { showVoiceInput(false) }
        binding.imInputSend.setOnClickListener {
            val text = binding.imInputEdit.text.toString()
            if (text.isNotEmpty()) {
                onSend?.invoke(text)
                binding.imInputEdit.setText("")
            }
        }
    }

    /** The hold-to-talk row replaces the text row, and the switcher shows the way back to text. */
    private fun showVoiceInput(voice: Boolean) {
        binding.voiceViewer.visibility = if (voice) View.VISIBLE else View.GONE
        binding.textLayout.visibility = if (voice) View.GONE else View.VISIBLE
        binding.inputTypeSwitcher.displayedChild = if (voice) 1 else 0
    }

    fun showProgress(show: Boolean) {
        binding.imInputSend.isEnabled = !show
        binding.voiceViewer.isEnabled = !show
        binding.voiceHint.setText(if (show) R.string.chat_s5_uploading else R.string.chat_s5_hold_to_talk)
    }

    fun hideProgress() {
        showProgress(false)
    }
}
