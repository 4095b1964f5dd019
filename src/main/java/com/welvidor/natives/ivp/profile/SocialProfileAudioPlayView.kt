/*
 * Shows an audio clip's length in seconds on a single text view whose left icon switches between
 * play and pause, and ties the base class's playback callbacks to that view. load shows the full
 * duration, attaches the click handler and clicks it at once, so playback starts without user
 * input. Each click logs an analytics event and calls togglePlayback. Ticks update the seconds
 * text, onPlayStarted shows the pause icon, and completion restores the full duration and the play
 * icon.
 */
package com.welvidor.natives.ivp.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import carbon.widget.TextView
import com.welvidor.ivp.core.widget.BaseAudioPlayView
import com.welvidor.natives.ivp.R
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.JvmOverloads

/**
 * 带有播放/暂停的音频试听控件
 */
class SocialProfileAudioPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseAudioPlayView(context, attrs, defStyleAttr) {

    private var audioPlayer: TextView

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.view_social_profile_audio_play, this)
        audioPlayer = rootView.findViewById(R.id.audio_player)
    }

    private fun onAudioPlayClicked(v: View) {
        MobclickAgent.onEvent(context, "voice_audition_clicked", "profile")
        togglePlayback()
    }

    override fun onCompletion() {
        super.onCompletion()
        // Resets the text to the full duration, so a finished clip shows its length rather than
        // the last tick.
        onTick(audioDurationInSecond)
        stopTimer()
    }

    override fun load() {
        onTick(audioDurationInSecond)
        audioPlayer.setOnClickListener { onAudioPlayClicked(it) }
        audioPlayer.performClick()
    }

    private fun setDurationText(durationInSecond: Int) {
        audioPlayer.text = "$durationInSecond"
    }

    /**
     * This override only swaps the icon back to play; it leaves the seconds text untouched.
     */
    override fun stopTimer() {
        audioPlayer.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.social_profile_audio_play,
            0,
            0,
            0
        )
    }

    override fun onTick(second: Int) {
        // Posting onto the view's queue lets onTick be called from any thread while the text is
        // still set on the UI thread.
        audioPlayer.post {
            setDurationText(second)
        }
    }

    override fun onPlayStarted() {
        audioPlayer.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.social_profile_audio_pause,
            0,
            0,
            0
        )
    }
}
