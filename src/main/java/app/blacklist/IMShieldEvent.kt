/*
 * Event bus payload; shield is true after blocking, false after unblocking.
 */
package app.blacklist

data class IMShieldEvent(var shield: Boolean)
