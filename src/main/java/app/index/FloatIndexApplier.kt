/*
 * Passes each index it receives, with the float fixed at construction, to setLevel.
 */
package app.index

import switchmap.PlaybackEngine

internal class FloatIndexApplier(private val value: Float) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setLevel(p1, value)
    }
}
