/*
 * Callback for renaming or updating the content of the item at a position.
 */
package callback

interface StringCallback {
    fun onItemRenamed(itemPosition: Int, name: String)

    fun onItemUpdated(itemPosition: Int, content: String)
}
