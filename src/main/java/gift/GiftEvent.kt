/*
 * Sealed parent of the gift store events, so a when over its subtypes can be exhaustive.
 */
package gift

sealed class GiftEvent
