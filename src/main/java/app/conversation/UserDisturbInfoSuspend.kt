package app.conversation

/**
 * Returns the last disturb time in millis and the count; both default to 0 when unset.
 */
suspend fun ConversationViewModel.userDisturbInfoSuspend(): Pair<Long, Int> =
    sharedPreferences.getLong("user_disturb_time", 0L) to
            sharedPreferences.getInt("user_disturb_count", 0)
