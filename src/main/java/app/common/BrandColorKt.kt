/*
 * Parses the brand color once, at load, and returns that ARGB int.
 */
package app.common

import android.graphics.Color

/** 🤔 品牌色。 */
private val BRAND_COLOR: Int = Color.parseColor("#FA6400")

fun getBrandColor() = BRAND_COLOR
