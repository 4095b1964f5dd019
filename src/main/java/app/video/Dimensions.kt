/*
 * Holds the item spacing, in dp, used to compute the grid item height.
 */
package app.video

object Dimensions {
    /**
     * dp
     */
    const val itemSpacing = 3f
}
