/*
 * Sends the user-disturb message only when shouldSendUserDisturbMsg says one is due.
 */
package app.conversation

suspend fun ConversationViewModel.refreshIfNeededSuspend() {
    if (shouldSendUserDisturbMsg()) {
        sendUserDisturbMsg()
    }
}
