/*
 * Wraps the stored int in a one-element array and passes it to setSelection; for example, a value
 * of 3 is sent as [3].
 */
package app.index

import switchmap.PlaybackEngine

internal class IntArrayApplier(private val value: Int) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setSelection(p1, intArrayOf(value))
    }
}
