/*
 * Callback through which GalleryAdapter reports a delete tap on a gallery item, with its position.
 */
package app.profile

interface OnGalleryItemListener {

    /**
     * Delete item
     */
    fun onDelete(position: Int, item: UploadGalleryModel)
}
