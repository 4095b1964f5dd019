/*
 * Preformatted display text for one message or call reward row.
 */
package app.reward2

data class MessageOrCallRewardModel(
    val typeName: String,
    val reward: String,
    val time: String,
)
