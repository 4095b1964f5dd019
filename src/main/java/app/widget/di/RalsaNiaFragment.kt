package app.widget.di

/**
 * What the chat room hears from its input bar (IMInputView.setInputListener): a tap on the text
 * field, a text to send with the id and nickname of the user it is aimed at ("0" and "" for none),
 * a wish for the hold-to-talk row and leaving it, and a recorded clip with its length in seconds.
 */
interface RalsaNiaFragment {
    fun onInputTap()

    fun onSendMessage(message: String, targetId: String, targetNick: String)

    fun onSelectVoice()

    fun onStopVoice()

    fun onVoiceRecorded(path: String, duration: Long)
}
