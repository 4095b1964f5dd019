/*
 * Forwards an uploaded file to sendMessage. Note that sendMessage takes type before duration,
 * unlike this function's own parameters.
 */
package app.conversation

internal fun sendAudioCoroutine(
    fragment: ConversationFragment,
    url: String,
    duration: Int,
    type: Int,
    extra: String,
) {
    fragment.mediaViewModel.sendMessage(url, type, duration, extra)
}
