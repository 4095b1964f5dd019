/*
 * Provides one shared Material Typography that overrides only h6, setting it to 18sp at normal
 * weight; every other style keeps the Material default.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.material.Typography as MaterialTypography

object Typography {

    private val defaultTextStyle = MaterialTypography(
        h6 = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
        )
    )

    fun getDefaultTextStyle(): MaterialTypography {
        return defaultTextStyle
    }
}
