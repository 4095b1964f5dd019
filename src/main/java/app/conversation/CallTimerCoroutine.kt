/*
 * Formats a time value with DurationFormatter, posts the text on the default EventBus, then shows
 * the same text in the fragment's countdown view.
 */
package app.conversation

import app.im.util.DurationFormatter
import tortero.SyncCountdownTimberEvent
import org.greenrobot.eventbus.EventBus

internal fun callTimerCoroutine(
    time: Long,
    fragment: ConversationFragment,
) {
    val result = DurationFormatter.format(time)
    EventBus.getDefault().post(SyncCountdownTimberEvent(result))
    fragment.binding.torteRoAwardCountdown.text = result
}
