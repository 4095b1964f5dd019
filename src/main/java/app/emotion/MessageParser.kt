package app.emotion

import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import app.common.AppContext

/**
 * Emotions in chat, comment and notification text. An emotion is written as its name in square
 * brackets, "[name]", and its art is the drawable resource "emotion_<name>"; a bracketed name with no
 * such drawable stays plain text. A VIP emotion is a remote GIF sent as its URL alone.
 */
object MessageParser {
    private val TOKEN = Regex("\\[([A-Za-z0-9_]+)]")

    /** Text with every known emotion token drawn as its art, sized to [size] px (0: the art's own size). */
    @JvmStatic
    @JvmOverloads
    fun parse(resources: Resources, text: String?, size: Int = 0): CharSequence {
        val source = text ?: ""
        val spannable = SpannableString(source)
        for (match in TOKEN.findAll(source)) {
            val resId = drawableOf(resources, match.groupValues[1])
            if (resId == 0) continue
            val drawable = resources.getDrawable(resId, null) ?: continue
            val side = if (size > 0) size else drawable.intrinsicWidth.coerceAtLeast(1)
            drawable.setBounds(0, 0, side, side)
            spannable.setSpan(ImageSpan(drawable), match.range.first, match.range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    @JvmStatic
    fun string2SymbolSS(resources: Resources, text: String?): CharSequence = parse(resources, text)

    @JvmStatic
    fun parseText(resources: Resources, text: String?): CharSequence = parse(resources, text)

    /** The URL when the whole content is one http(s) GIF address, else "". */
    @JvmStatic
    fun parseVipEmotionUrl(content: String?): String {
        val text = content?.trim() ?: return ""
        val isGifUrl = (text.startsWith("http://") || text.startsWith("https://")) &&
            !text.contains(' ') && text.substringBefore('?').endsWith(".gif", ignoreCase = true)
        return if (isGifUrl) text else ""
    }

    /** The drawable of the emotion when the whole content is one known emotion token, else 0. */
    @JvmStatic
    fun parseEmotionResId(content: String?): Int {
        val match = TOKEN.matchEntire(content?.trim() ?: return 0) ?: return 0
        return drawableOf(AppContext.getApp().resources, match.groupValues[1])
    }

    /** The emotion that replaces a comment's text, or 0 when the comment is text. */
    @JvmStatic
    fun getReplaceTextFromId(content: String?): Int = parseEmotionResId(content)

    private fun drawableOf(resources: Resources, name: String): Int =
        resources.getIdentifier("emotion_$name", "drawable", AppContext.getApp().packageName)
}
