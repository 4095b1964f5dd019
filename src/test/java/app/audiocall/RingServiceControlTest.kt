/*
 * Checks under Robolectric that RingServiceControl starts the ring service once per ring and
 * passes the vibrate flag as an intent extra. It also checks that stop stops that service only
 * while something rings, and that AudioRingState follows each change. tearDown resets that state
 * because it outlives each test.
 */
package app.audiocall

import android.app.Activity
import app.chat.AudioRingState
import com.welvidor.ivp.core.AudioRingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RingServiceControlTest {

    /**
     * A set-up activity gives shadowOf a context whose started and stopped service intents can be
     * read back in order.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        // AudioRingState is global, so a ring left on by one test would leave isRinging true when
        // the next test starts.
        AudioRingState.reset()
    }

    @Test
    fun incomingCallRingsOnceWithVibration() {
        RingServiceControl.start(activity, true)
        // A second signal while ringing starts nothing more.
        RingServiceControl.start(activity, true)

        val started = shadowOf(activity).nextStartedService
        assertEquals(AudioRingService::class.java.name, started.component?.className)
        assertTrue(started.getBooleanExtra("vibrate", false))
        // Null here proves the repeated start queued no second intent.
        assertNull(shadowOf(activity).nextStartedService)
        assertTrue(AudioRingState.isRinging)
    }

    @Test
    fun hangingUpStopsTheRing() {
        RingServiceControl.start(activity, false)
        RingServiceControl.stop(activity)

        val stopped = shadowOf(activity).nextStoppedService
        assertEquals(AudioRingService::class.java.name, stopped.component?.className)
        assertFalse(AudioRingState.isRinging)
    }

    @Test
    fun stoppingWhenNothingRingsStopsNoService() {
        RingServiceControl.stop(activity)

        // With nothing ringing, stop must send no stop intent at all.
        assertNull(shadowOf(activity).nextStoppedService)
    }
}
