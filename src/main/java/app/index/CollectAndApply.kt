package app.index

import model.Source

internal class CollectAndApply(
    val bridge: RenderBridge,
    private val source: Source,
    private val position: Long,
    val flag: Boolean?
) : Function0<Unit> {

    // Fills both lists from the source, applies them, then resolves the index for the position.
    override fun invoke() {
        // Fresh lists on every call, so repeated invocations never share or accumulate items.
        val list = ArrayList<Any>()
        val list1 = ArrayList<Any>()
        RenderBridge.collectItems(bridge, source, list, list1)
        RenderBridge.applyItems(bridge, list, list1)
        // The callback keeps these same two lists, and a null flag passes through unchanged.
        RenderBridge.resolveIndex(bridge, position, IndexedListCallback(this, list, list1))
    }
}
