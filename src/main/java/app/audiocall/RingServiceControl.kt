/*
 * Starts and stops the ring service from an activity, guarded by the shared
 * AudioRingState.isRinging flag, so repeated start or stop calls send at most one intent until the
 * flag flips. The object forwards to the same two extension functions.
 */
package app.audiocall

import android.app.Activity
import android.content.Intent
import app.chat.AudioRingState
import com.welvidor.ivp.core.AudioRingService

fun Activity.startRingService(isVibration: Boolean) {
    if (!AudioRingState.isRinging) {
        AudioRingState.isRinging = true
        startService(Intent(this, AudioRingService::class.java).apply {
            putExtra("vibrate", isVibration)
        })
    }
}

fun Activity.stopRingService() {
    if (AudioRingState.isRinging) {
        AudioRingState.isRinging = false
        stopService(Intent(this, AudioRingService::class.java))
    }
}

/** The same start and stop for callers that hold the activity as an argument. */
object RingServiceControl {
    fun start(activity: Activity, isVibration: Boolean) = activity.startRingService(isVibration)

    fun stop(activity: Activity) = activity.stopRingService()
}
