/*
 * Passes each index it receives, with the flag fixed at construction, to setMuted.
 */
package app.index

import switchmap.PlaybackEngine

internal class MutedIndexSetter(private val flag: Boolean) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setMuted(p1, flag)
    }
}
