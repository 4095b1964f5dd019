/*
 * A stateless singleton that passes each index it receives to applyPreset.
 */
package app.index

import switchmap.PlaybackEngine

internal object IndexPresetApplier : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.applyPreset(p1)
    }
}
