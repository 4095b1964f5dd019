/*
 * Passes each index, with the stored int array (which may be null), to setIntValues.
 */
package app.index

import switchmap.PlaybackEngine

internal class IntValuesApplier(private val values: IntArray?) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setIntValues(p1, values)
    }
}
