/*
 * Holds the icon, text, colour resources and tag for one couple level card; the tag, highlight and
 * award fields fall back to empty or zero.
 */
package couple

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class CoupleItemModel(
    val level: Int,
    @DrawableRes val iconResId: Int,
    val desc: String,
    @ColorRes
    val descColor: Int,
    @ColorRes
    val background: Int,
    val tag: String = "",
    @ColorRes val tagBackgroundColor: Int,
    val highlight: String = "",
    val highlightColor: Long = 0,
    val awardLimit: Int = 0
)
