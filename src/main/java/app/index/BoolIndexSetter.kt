/*
 * Passes each index it receives, with the flag fixed at construction, to setEnabled.
 */
package app.index

import switchmap.PlaybackEngine

internal class BoolIndexSetter(private val flag: Boolean) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setEnabled(p1, flag)
    }
}
