/*
 * Shared constants: string keys, a -1 invalid-id sentinel, a list limit of 1000 and a database
 * version.
 */
package app.im

object ChatExtraKeys {
    const val INVALID_ID: Long = -1
    const val FROM_CONVERSATION_KEY = "from_conversation"
    const val ALIAS_KEY = "alias"
    const val CONVERSATION_LIST_TYPE_KEY = "conversation_list_type"
    const val GIFT_MESSAGE_KEY = "im_gift_msg"
    const val LIST_LIMIT = 1000

    const val DATABASE_VERSION = 7
}
