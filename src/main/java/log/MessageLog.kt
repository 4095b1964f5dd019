/*
 * Pairs a mutable log text with a filtered flag that defaults to false.
 */
package log

data class MessageLog(
    var content: CharSequence,
    var filtered: Boolean = false,
)
