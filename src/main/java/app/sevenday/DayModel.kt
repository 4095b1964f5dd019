/*
 * Holds a day number with three mutable flags defaulting to false.
 */
package app.sevenday

data class DayModel(
    val day: Int,
    var showPoint: Boolean = false,
    var selected: Boolean = false,
    var enable: Boolean = false
)
