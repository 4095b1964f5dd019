package app.common

import android.content.res.Resources

/**
 * Return display density of screen.
 */
fun getDensity(): Float {
    return Resources.getSystem().displayMetrics.density
}

/**
 * Convert pixel to Dp.
 */
fun Int.pxToDp(): Int {
    // Adding 0.5 rounds to nearest: 10 px at density 2.75 gives 4 dp.
    return (this / getDensity() + 0.5f).toInt()
}

/**
 * Convert Dp to pixel.
 */
fun Float.dpToPxFloat(): Float {
    return this * getDensity()
}

/**
 * Convert Dp to pixel.
 */
fun Int.dpToPxInt(): Int {
    // Truncates: 3 dp at density 2.75 gives 8 px.
    return (this * getDensity()).toInt()
}
