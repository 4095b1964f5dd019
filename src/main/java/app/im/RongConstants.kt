/*
 * String constants for a RongIM log tag, message-count key and push tag.
 */
package app.im

object RongConstants {
    const val RONG_LOG_TAG = "RongIM"
    const val RONG_MESSAGE_COUNT_KEY = "RongMessageCount"
    const val RONG_PUSH_TAG = "RongPush"
}
