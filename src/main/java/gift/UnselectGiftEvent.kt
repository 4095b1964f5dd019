/*
 * Holds a mutable selected page index; unlike the store events, it is not a GiftEvent.
 */
package gift

data class UnselectGiftEvent(var selectedPage: Int)
