package app.hilt.fate

/**
 * The preview text of a fate message in the conversation list: a text message shows its text, a
 * voice, image or video message a tag for its kind. Types are the server's (0 text, 1 voice,
 * 2 image, 3 video).
 */
object FateMessageFormatter {
    fun format(type: Int, content: String): String = when (type) {
        0 -> content
        1 -> "[语音]"
        2 -> "[图片]"
        3 -> "[视频]"
        else -> ""
    }
}
