/*
 * Passes each index it receives, with the flag fixed at construction, to setLooping.
 */
package app.index

import switchmap.PlaybackEngine

internal class LoopingIndexSetter(private val flag: Boolean) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setLooping(p1, flag)
    }
}
