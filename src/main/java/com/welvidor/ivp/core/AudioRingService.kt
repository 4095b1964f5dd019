package com.welvidor.ivp.core

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Rings for an incoming call: loops the call ring and, when started with "vibrate", vibrates in
 * step. Stopping the service stops both. Callers track whether it runs in AudioRingState.
 */
class AudioRingService : Service() {

    private var player: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (player == null) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // A silenced phone does not ring.
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                player = MediaPlayer.create(this, R.raw.call_ring)?.apply {
                    isLooping = true
                    start()
                }
            }
        }
        if (intent?.getBooleanExtra("vibrate", false) == true && vibrator == null) {
            vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).also {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    it.vibrate(VibrationEffect.createWaveform(PATTERN, 0))
                } else {
                    @Suppress("DEPRECATION")
                    it.vibrate(PATTERN, 0)
                }
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        player?.run {
            stop()
            release()
        }
        player = null
        vibrator?.cancel()
        vibrator = null
        super.onDestroy()
    }

    private companion object {
        /** Off, on: one second of vibration every two seconds. */
        val PATTERN = longArrayOf(1000, 1000)
    }
}
