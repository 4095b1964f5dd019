/*
 * Wraps one mutable CharSequence in a data class, giving value-based equality and copy.
 */
package log

data class RequestLog(
    var content: CharSequence,
)
