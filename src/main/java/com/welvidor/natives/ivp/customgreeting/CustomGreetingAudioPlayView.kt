/*
 * Shows a custom greeting's audio clip as a tappable view whose label gives the clip length in
 * seconds, filling in BaseAudioPlayView's hooks and leaving the timer-stop and play-start hooks
 * empty.
 */
package com.welvidor.natives.ivp.customgreeting

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.CustomGreetingAudioPlayBinding
import com.welvidor.ivp.core.widget.BaseAudioPlayView

class CustomGreetingAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseAudioPlayView(context, attrs) {

    private val binding = CustomGreetingAudioPlayBinding.inflate(LayoutInflater.from(context), this, true)

    override fun load() {
        // Shows the full duration before any playback starts.
        onTick(audioDurationInSecond)
        binding.root.setOnClickListener { togglePlayback() }
    }

    override fun stopTimer() {}

    @SuppressLint("SetTextI18n")
    override fun onTick(seconds: Int) {
        // Posting makes the text change run through the view's message queue, so onTick may be
        // called off that thread; 12 shows as "12s".
        binding.tvDuration.post { binding.tvDuration.text = "${seconds}s" }
    }

    override fun onPlayStarted() {}
}
