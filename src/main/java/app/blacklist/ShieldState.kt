/*
 * Integer codes for a shield switch: 0 for off, 1 for on.
 */
package app.blacklist

object ShieldState {
    const val STATE_OFF = 0
    const val STATE_ON = 1
}
