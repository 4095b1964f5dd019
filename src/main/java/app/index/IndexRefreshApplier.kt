/*
 * A stateless singleton that passes each index it receives to refresh.
 */
package app.index

import switchmap.PlaybackEngine

internal object IndexRefreshApplier : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.refresh(p1)
    }
}
