/*
 * Passes each index it receives, with the float fixed at construction, to setScale.
 */
package app.index

import switchmap.PlaybackEngine

internal class ScaleIndexSetter(private val value: Float) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setScale(p1, value)
    }
}
