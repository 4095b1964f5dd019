/*
 * Takes the index found by resolveIndex and passes it to applyAtIndex, together with both captured
 * lists and the bridge and nullable flag read from the outer CollectAndApply.
 */
package app.index

internal class IndexedListCallback(
    private val outer: CollectAndApply,
    private val items: ArrayList<Any>,
    private val extras: ArrayList<Any>
) : Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        RenderBridge.applyAtIndex(outer.bridge, p1, items, extras, outer.flag)
    }
}
