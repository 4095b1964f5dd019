/*
 * Callback receiving left, top, right and bottom edges when bounds change.
 */
package callback

interface IntQuadCallback {

    fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int)
}
