package app.index

import model.Source

internal class IndexedCollectAndApply(
    val bridge: RenderBridge,
    private val source: Source,
    private val position: Long,
    val flag: Boolean?
) : Function1<Int, Unit> {

    // Fills both lists from the source, applies them, then looks up the index for the position.
    override fun invoke(p1: Int) {
        // Fresh lists on every call, so repeated invocations never share or accumulate items.
        val list = ArrayList<Any>()
        val list1 = ArrayList<Any>()
        RenderBridge.collectItems(bridge, source, list, list1)
        RenderBridge.applyItems(bridge, list, list1)
        // Unlike CollectAndApply, this uses lookupIndex, and its callback calls updateAtIndex.
        RenderBridge.lookupIndex(bridge, position, IndexedCollectCallback(this, list, list1))
    }
}
