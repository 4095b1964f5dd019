/*
 * Takes the index found by lookupIndex and passes it to updateAtIndex, together with both captured
 * lists and the bridge and nullable flag read from the outer IndexedCollectAndApply.
 */
package app.index

internal class IndexedCollectCallback(
    private val outer: IndexedCollectAndApply,
    private val items: ArrayList<Any>,
    private val extras: ArrayList<Any>
) : Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        RenderBridge.updateAtIndex(outer.bridge, p1, items, extras, outer.flag)
    }
}
