package fate

/**
 * A fate conversation was opened: its unread count is cleared and, when a reply was sent,
 * [messageText] is its new last message.
 */
class UpdateConversationEvent2(val id: Int, val messageText: String?)
