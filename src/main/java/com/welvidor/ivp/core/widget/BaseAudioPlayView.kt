package com.welvidor.ivp.core.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Timer
import java.util.TimerTask

/**
 * Base of the views that play one voice clip from a URL. [bindAudio] gives the clip and its length
 * in seconds and calls [load], where a subclass shows the length and wires its play control to
 * [togglePlayback]. While the clip plays, [onTick] gets the seconds left once a second and
 * [onProgress] the position in milliseconds (the unit of [onDurationReady]). Pausing or the end
 * of the clip calls [stopTimer]; the end also calls [onCompletion]. As a lifecycle observer the
 * view pauses with its owner and releases the player when the owner is destroyed.
 */
abstract class BaseAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    /** The clip's length as given to [bindAudio]. */
    var audioDurationInSecond: Int = 0
        private set

    private var audioUrl: String? = null
    private var player: MediaPlayer? = null
    private var prepared = false
    private var playing = false
    private var timer: Timer? = null
    private var playedSeconds = 0

    fun bindAudio(url: String, durationInSecond: Int) {
        releasePlayer()
        audioUrl = url
        audioDurationInSecond = durationInSecond
        playedSeconds = 0
        load()
    }

    /** Shows the clip before it plays. */
    abstract fun load()

    /** Playback has started or resumed. */
    abstract fun onPlayStarted()

    /** Playback has paused or ended. */
    abstract fun stopTimer()

    /** The seconds of the clip that are left. */
    abstract fun onTick(second: Int)

    /** The player has read the clip; [duration] is in milliseconds. */
    open fun onDurationReady(duration: Int) {}

    /** The playing position, in milliseconds. */
    open fun onProgress(progress: Int) {}

    /** The clip has played to its end. */
    open fun onCompletion() {
        playing = false
        cancelTimer()
        playedSeconds = 0
    }

    fun togglePlayback() {
        if (playing) pausePlayback() else startPlayback()
    }

    fun pausePlayback() {
        if (!playing) {
            if (!prepared) releasePlayer()
            return
        }
        playing = false
        player?.pause()
        cancelTimer()
        stopTimer()
    }

    private fun startPlayback() {
        val url = audioUrl ?: return
        val current = player
        if (current != null && prepared) {
            current.start()
            onStarted()
            return
        }
        if (current != null) return
        val created = MediaPlayer()
        player = created
        try {
            created.setOnPreparedListener {
                prepared = true
                onDurationReady(it.duration)
                it.start()
                onStarted()
            }
            created.setOnCompletionListener {
                stopTimer()
                onCompletion()
            }
            created.setOnErrorListener { _, _, _ ->
                releasePlayer()
                stopTimer()
                true
            }
            created.setDataSource(url)
            created.prepareAsync()
        } catch (e: Exception) {
            releasePlayer()
        }
    }

    private fun onStarted() {
        playing = true
        onPlayStarted()
        cancelTimer()
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    post {
                        if (!playing) return@post
                        playedSeconds += 1
                        onTick((audioDurationInSecond - playedSeconds).coerceAtLeast(0))
                        player?.let { p -> runCatching { onProgress(p.currentPosition) } }
                    }
                }
            }, 1000, 1000)
        }
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun releasePlayer() {
        playing = false
        cancelTimer()
        player?.release()
        player = null
        prepared = false
    }

    override fun onPause(owner: LifecycleOwner) {
        pausePlayback()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        releasePlayer()
    }
}
