/*
 * Declares the package-level constant maxCount, fixed at five.
 */
package app.profile

const val maxCount: Int = 5
