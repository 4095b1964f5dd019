/*
 * Holds mutable state for one gallery slot: mode, id, URLs and display or upload flags.
 */
package app.profile

data class UploadGalleryModel(
    var mode: UploadMode = UploadMode.ADD,
    var id: Int = 0,
    var url: String = "",
    var coverUrl: String? = null,
    var delete: Boolean = false,
    var audited: Boolean = false,
    var loading: Boolean = false,
    var videoPlayIconVisible: Boolean = false,
)
