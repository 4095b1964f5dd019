/*
 * Passes each index it receives, with the float fixed at construction, to setRate.
 */
package app.index

import switchmap.PlaybackEngine

internal class FloatIndexSetter(private val value: Float) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setRate(p1, value)
    }
}
