/*
 * Shows a voice clip on a profile as a play/pause icon, a duration label and a progress bar, built
 * on BaseAudioPlayView. The base class drives playback and calls these overrides: load, tick,
 * progress, start and completion. Each override only updates the views. Label and progress updates
 * are posted to the view, so callers on any thread end up touching the widgets on the UI thread.
 */
package com.welvidor.natives.ivp.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.welvidor.ivp.core.widget.BaseAudioPlayView
import com.welvidor.natives.ivp.sdk.R

/**
 * A view to display audio play view.
 *
 */
class ProfileDetailAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseAudioPlayView(context, attrs, defStyleAttr) {

    /**
     * Must come before the property initializers below. Kotlin runs init blocks and initializers
     * in declaration order, so the findViewById calls need the inflated children to exist.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_profile_detail_audio_play, this)
    }

    private val playIcon: ImageView = findViewById(R.id.voice_play)
    private val progressBar: ProgressBar = findViewById(R.id.voice_progress)
    private val durationText: TextView = findViewById(R.id.voice_duration)

    override fun onDurationReady(duration: Int) {
        super.onDurationReady(duration)
        // Uses the same units as duration, so onProgress values fill the bar proportionally.
        progressBar.max = duration
    }

    override fun load() {
        // Shows the full duration first, then resets the icon to play before wiring the toggle.
        onTick(audioDurationInSecond)
        stopTimer()
        playIcon.setOnClickListener {
            togglePlayback()
        }
    }

    override fun onPlayStarted() {
        playIcon.setImageResource(R.drawable.profile_audio_pause)
    }

    /**
     * This override only resets the icon to play.
     */
    override fun stopTimer() {
        playIcon.setImageResource(R.drawable.profile_audio_play)
    }

    override fun onTick(second: Int) {
        durationText.post {
            durationText.text = durationText.context.getString(R.string.second_with_unit, second)
        }
    }

    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        progressBar.post {
            progressBar.progress = progress
        }
    }

    override fun onCompletion() {
        super.onCompletion()
        stopTimer()
    }
}
