/*
 * Wraps Compose content in MaterialTheme, using light colors whose primary slot takes
 * ColorPalette's secondary color, plus the shared app typography.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val appColors = lightColors(
    primary = ColorPalette.getSecondaryColor(),
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = appColors,
        typography = Typography.getDefaultTextStyle(),
    ) {
        content()
    }
}
