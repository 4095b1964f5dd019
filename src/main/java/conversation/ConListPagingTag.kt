/*
 * Holds one constant string, PAGING_TAG, shared by conversation-list paging code.
 */
package conversation

object ConListPagingTag {
    const val PAGING_TAG = "ConListPaging"
}
