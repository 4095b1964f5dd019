/*
 * Passes each index it receives, with the flag fixed at construction, to setSelected.
 */
package app.index

import switchmap.PlaybackEngine

internal class SelectedIndexSetter(private val flag: Boolean) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setSelected(p1, flag)
    }
}
