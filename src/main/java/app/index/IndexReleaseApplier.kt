/*
 * A stateless singleton that passes each index it receives to release.
 */
package app.index

import switchmap.PlaybackEngine

internal object IndexReleaseApplier : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.release(p1)
    }
}
