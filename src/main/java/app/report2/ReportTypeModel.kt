/*
 * Holds one report reason's text and a mutable selected flag.
 */
package app.report2

data class ReportTypeModel(var selected: Boolean = false, var content: String)
