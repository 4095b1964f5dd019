package app.report2

/**
 * Holds one image slot; an empty `url` means nothing uploaded yet.
 */
data class UploadReportImageModel(
    var url: String = "",
)
