/*
 * Passes each index it receives, with the float fixed at construction, to setOffset.
 */
package app.index

import switchmap.PlaybackEngine

internal class OffsetIndexSetter(private val value: Float) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setOffset(p1, value)
    }
}
