/*
 * Passes each index, with the stored float array (which may be null), to setFloatValues.
 */
package app.index

import switchmap.PlaybackEngine

internal class FloatArrayApplier(private val values: FloatArray?) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setFloatValues(p1, values)
    }
}
