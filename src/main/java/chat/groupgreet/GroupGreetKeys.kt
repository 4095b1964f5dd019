package chat.groupgreet

/**
 * SavedStateHandle key read by GroupGreetDetailViewModel; if it is absent, no detail load starts.
 */
const val MESSAGE_ID_KEY = "message_id"
