/*
 * Gender choices, each carrying the label text written for that choice.
 */
package app.zalritec

enum class Gender(val label: String) {
    NONE(""),
    MALE("男"),  // Male
    FEMALE("女"), // Female
}
