/*
 * Pairs a target user id with remark text that callers may change.
 */
package app.remark

data class UpdateRemarkEvent(
    val targetId: String,
    var remark: String
)
