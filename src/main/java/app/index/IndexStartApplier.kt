/*
 * A stateless singleton that passes each index it receives to start.
 */
package app.index

import switchmap.PlaybackEngine

internal object IndexStartApplier : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.start(p1)
    }
}
