/*
 * Immutable value pairing an allow flag with an integer cd.
 */
package app.greet.factory

data class AliasGreetingCondition(val allow: Boolean, val cd: Int)
