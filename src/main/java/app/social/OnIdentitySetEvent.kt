/*
 * Event object carrying a mutable boolean alias flag.
 */
package app.social

data class OnIdentitySetEvent(var alias: Boolean)
