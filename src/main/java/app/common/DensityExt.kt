package app.common

import android.content.Context

/** The display density, as a property ([getDensity]). */
val density: Float
    get() = getDensity()

/** dp to px at the display density, truncated ([dpToPxInt]). */
fun dpToPx(dp: Int): Int = dp.dpToPxInt()

/** dp to px with this context's metrics ([ScreenUtils.dp2px]). */
@JvmName("contextDpToPx")
fun Context.dpToPx(dp: Float): Int = ScreenUtils.dp2px(this, dp)

fun dpToPx(context: Context, dp: Float): Int = ScreenUtils.dp2px(context, dp)
