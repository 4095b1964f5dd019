/*
 * Holds one shared compile-time constant, maxRetries, fixed at five.
 */
package app.startup

object AppConstants {
    const val maxRetries = 5
}
