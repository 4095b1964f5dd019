/*
 * Builds coloured text lines with SpanUtils: a gift line made of sender, fixed text, receiver, a
 * count, the gift name and the gift icon, and a member line made of the sender and fixed text.
 * Each method returns the builder without creating the final text, so the caller applies or
 * extends it.
 */
package app.gift.svga

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import app.common.AppContext
import app.common.ScreenUtils
import com.welvidor.ivp.core.data.CallGift
import com.welvidor.ivp.core.data.MemberMessage
import com.blankj.utilcode.util.SpanUtils

object MessageSpanFormatter {

    private val highlightColor = Color.parseColor("#FF3636")

    private val normalColor = Color.parseColor("#6D7278")

    private val quantityColor = Color.parseColor("#32C5FF")

    private val giftNameColor = Color.parseColor("#FF00B3")

    /**
     * Computed once, when the object is first touched, so AppContext must be ready by then; the
     * 22dp size is converted to pixels for the screen density.
     */
    private val giftDrawableSize: Int =
        ScreenUtils.dp2px(AppContext.get(), 22f)

    fun formatGiftMessage(
        gift: CallGift,
        drawable: Drawable,
    ): SpanUtils {
        // Each setForegroundColor styles the segment appended just before it, so every append must
        // stay paired with its colour. The count is always the literal 1.
        return SpanUtils()
            .append(gift.sender)
            .setForegroundColor(highlightColor)
            .append("送给")
            .setForegroundColor(normalColor)
            .append(gift.receiver)
            .setForegroundColor(highlightColor)
            .append("1")
            .setForegroundColor(quantityColor)
            .append("个")
            .setForegroundColor(normalColor)
            .append(gift.giftName)
            .setForegroundColor(giftNameColor)
            .appendImage(
                drawable.toBitmap(giftDrawableSize, giftDrawableSize),
            )
    }

    fun formatMemberMessage(message: MemberMessage): SpanUtils {
        return SpanUtils()
            .append(message.sender)
            .setForegroundColor(highlightColor)
            .append("开通了会员，尊贵身份显露无遗")
            .setForegroundColor(normalColor)
    }
}
