/*
 * Mutable value holder pairing a user id and avatar with an alias flag.
 */
package app.conversation

data class RecommendUser(
    var userId: String,
    var avatar: String,
    var alias: Boolean,
)
