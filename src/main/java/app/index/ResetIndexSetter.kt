/*
 * A stateless singleton that passes each index it receives to resetIndex.
 */
package app.index

import switchmap.PlaybackEngine

internal object ResetIndexSetter : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.resetIndex(p1)
    }
}
