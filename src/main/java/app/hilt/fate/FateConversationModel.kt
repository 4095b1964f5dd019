package app.hilt.fate

/**
 * UI model for a single fate conversation.
 */
data class FateConversationModel(
    val id: Int,
    var userId: String,
    var avatar: String,
    var nickname: String,
    var message: String,
    var memberType: Int,
    var unreadCount: Int,
    var fateTag: Boolean,
)
