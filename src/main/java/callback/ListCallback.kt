/*
 * Callback for container visibility and height, loaded photo arrays, and index changes.
 */
package callback

interface ListCallback {
    fun onVisibilityChanged(visible: Boolean, containerHeight: Int)

    fun onPhotoLoaded(containerHeight: Int, photos: ArrayList<FloatArray>? = null)

    fun onIndexChanged(index: Int)
}
