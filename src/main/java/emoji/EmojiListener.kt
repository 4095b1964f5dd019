package emoji

/** Hears the emoji panel: an emotion to send on its own, or one to insert into the typed text. */
interface EmojiListener {
    fun onSend(emotionName: CharSequence?)

    fun onInsert(emotionName: CharSequence?)
}
