/*
 * Composable that draws a dashed outline around the bounds given by its modifier.
 */
package widget

import androidx.compose.foundation.Canvas
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DashedDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = 1.dp,
    color: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f),
    phase: Float = 0f,
    intervals: FloatArray = floatArrayOf(10f, 10f)
) {
    // Canvas has no intrinsic size, so the modifier must supply one or nothing is drawn.
    Canvas(modifier) {
        // Intervals alternate on and off lengths in pixels, so 10f and 10f give 10px dashes with
        // 10px gaps; phase shifts where the pattern starts.
        drawRoundRect(
            color = color,
            style = Stroke(
                width = thickness.toPx(),
                pathEffect = PathEffect.dashPathEffect(intervals, phase)
            )
        )
    }
}
