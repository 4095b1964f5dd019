/*
 * Passes each index it receives, with the flag fixed at construction, to setLocked.
 */
package app.index

import switchmap.PlaybackEngine

internal class LockedIndexSetter(private val flag: Boolean) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setLocked(p1, flag)
    }
}
