/*
 * A stateless singleton that passes each index it receives to prepare.
 */
package app.index

import switchmap.PlaybackEngine

internal object IndexPrepareApplier : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.prepare(p1)
    }
}
