/*
 * Passes each index it receives, with the flag fixed at construction, to setActive.
 */
package app.index

import switchmap.PlaybackEngine

internal class ActiveIndexSetter(private val flag: Boolean) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setActive(p1, flag)
    }
}
