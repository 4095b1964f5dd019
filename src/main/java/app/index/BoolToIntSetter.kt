/*
 * Calls setFlag for each index it receives, sending 1 when the stored flag is true and 0 when it
 * is false.
 */
package app.index

import switchmap.PlaybackEngine

internal class BoolToIntSetter(private val flag: Boolean) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setFlag(p1, if (flag) 1 else 0)
    }
}
