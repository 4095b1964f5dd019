/*
 * Takes no index; each call passes only the stored float to setSpacing.
 */
package app.index

import switchmap.PlaybackEngine

internal class SpacingRunner(private val value: Float) : Function0<Unit> {
    override fun invoke() {
        PlaybackEngine.instance.setSpacing(value)
    }
}
