/*
 * SVGA helpers: a text entity drawn with a fixed bold paint, a car id taken from a pipe-delimited
 * message and checked against SvgaCarDao, and car or gift image URLs built from AudioRingState
 * prefixes.
 */
package app.im.util

import android.graphics.Color
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import app.chat.AudioRingState
import com.welvidor.ivp.core.data.dao.SvgaCarDao
import com.opensource.svgaplayer.SVGADynamicEntity

object SvgaTextUtils {


    @JvmStatic
    fun createTextDrawable(
        dynamicText: String,
        alignment: Layout.Alignment
    ): SVGADynamicEntity? {
        val textDrawable = SVGADynamicEntity()
        val text = SpannableStringBuilder(dynamicText)
        val textPaint = TextPaint()
        textPaint.setColor(Color.parseColor("#8f08d5"))
        textPaint.isFakeBoldText = true
        textPaint.textSize = 20f
        val staticLayout = StaticLayout(
            text,
            0,
            text.length,
            textPaint,
            0,
            alignment,
            1.0f,
            0.0f,
            true
        )
        // Bound to the key "text", so the text appears only where the animation has an element
        // with that key.
        textDrawable.setDynamicText(staticLayout, "text")
        return textDrawable
    }

    /**
     * 从口令中解析出座驾的id，或者-1
     */
    @JvmStatic
    fun parseCarId(message: String?): Int {
        if (message == null) return -1
        // Split on the literal "|"; field 5 equal to "1" yields -1, otherwise field 14 is parsed,
        // and fewer than 15 fields also yield -1.
        val splits = message.split("|").toTypedArray()
        try {
            return if (splits.getOrNull(5) == "1") {
                -1
            } else {
                val carId = splits.getOrNull(14)?.toInt() ?: return -1
                // An id unknown to SvgaCarDao yields -1.
                if (SvgaCarDao.containsCar(carId)) carId else -1
            }
        } catch (e: NumberFormatException) {
            // A non-numeric field 14 lands here and the method returns -1.
            e.printStackTrace()
        }
        return -1
    }

    @JvmStatic
    fun carImageUrl(carId: String, suffix: String): String? {
        // E.g. carId "7" and suffix ".png" give the prefix followed by "7/7.png"; the result is
        // never null.
        return AudioRingState.CAR_URL_PREFIX + carId + "/" + carId + suffix
    }

    @JvmStatic
    fun giftImageUrl(giftId: String, suffix: String): String? {
        return AudioRingState.GIFT_URL_PREFIX + giftId + "/" + giftId + suffix
    }
}
