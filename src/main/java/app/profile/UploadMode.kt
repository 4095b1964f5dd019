/*
 * The two modes of an UploadGalleryModel slot; ADD is its default.
 */
package app.profile

enum class UploadMode {
    ADD, NORMAL
}
