/*
 * Immutable name-and-account pair whose fields both have defaults, so it can be built without
 * arguments.
 */
package withdraw

data class ZfbAccount(
    val name: String = "",
    val account: String = "",
)
