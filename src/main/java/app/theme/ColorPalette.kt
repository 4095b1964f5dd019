/*
 * Holds two fixed, fully opaque ARGB colors and exposes each through a getter.
 */
package app.theme

import androidx.compose.ui.graphics.Color

object ColorPalette {

    private val primaryColor = Color(0xFFF7F7F7)
    private val secondaryColor = Color(0xFFE51C23)

    fun getPrimaryColor(): Color = primaryColor

    fun getSecondaryColor() = secondaryColor


}
