/*
 * Passes each index it receives, with the flag fixed at construction, to setVisible.
 */
package app.index

import switchmap.PlaybackEngine

internal class VisibleIndexSetter(private val flag: Boolean) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setVisible(p1, flag)
    }
}
