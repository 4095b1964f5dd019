/*
 * A stateless singleton that passes each index it receives to stop.
 */
package app.index

import switchmap.PlaybackEngine

internal object IndexStopApplier : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.stop(p1)
    }
}
