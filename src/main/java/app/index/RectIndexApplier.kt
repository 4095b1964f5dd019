/*
 * On each call, reads left, top, right and bottom from the stored bounds, converts each one with
 * toInt, and passes the four results with the index to setBounds. Because the edges are read at
 * call time rather than at construction, the values sent are whatever the bounds hold when the
 * call is made.
 */
package app.index

import model.Bounds
import switchmap.PlaybackEngine

internal class RectIndexApplier(private val rect: Bounds) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        PlaybackEngine.instance.setBounds(
            p1,
            rect.left().toInt(),
            rect.top().toInt(),
            rect.right().toInt(),
            rect.bottom().toInt()
        )
    }
}
