/*
 * Reads the stored last disturb time and count, both defaulting to zero.
 */
package app.conversation

suspend fun ConversationViewModel.userDisturbInfoSuspend(): Pair<Long, Int> =
    sp.getLong("user_disturb_time", 0L) to
            sp.getInt("user_disturb_count", 0)
