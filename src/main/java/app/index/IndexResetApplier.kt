/*
 * A stateless singleton that passes each index it receives to resetIndexState.
 */
package app.index

import switchmap.PlaybackEngine

internal object IndexResetApplier : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.resetIndexState(p1)
    }
}
