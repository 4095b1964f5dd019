/*
 * Draws a fixed-width horizontal progress bar on a Compose Canvas, with round caps at both ends.
 * Each frame first paints a full-width track and then paints the progress line over it. Both lines
 * pass through drawIndicatorSegment, which turns start and end fractions of the width into x
 * positions and mirrors them for right-to-left layouts. The progress value is reported to
 * accessibility through progressSemantics.
 */
package widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

@Composable
fun LinearRoundedProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    trackColor: Color = color.copy(alpha = .24f),
) {
    // The bar's height comes from the Material default stroke width, and the same value becomes
    // the line thickness below.
    val crossAxisSize = ProgressIndicatorDefaults.StrokeWidth

    Canvas(
        modifier = modifier
            .progressSemantics(progress)
            .size(width = 240.dp, height = crossAxisSize)
            .focusable()
    ) {
        // The line thickness equals the canvas height, so each rounded line fills the bar
        // vertically.
        val strokeWidth = size.height

        // The track is drawn first so that the progress line painted next lies on top of it.
        drawTrack(trackColor, strokeWidth)

        drawProgress(
            startFraction = 0f,
            endFraction = progress,
            color = color,
            strokeWidth = strokeWidth,
        )
    }
}

private fun DrawScope.drawProgress(
    startFraction: Float,
    endFraction: Float,
    color: Color,
    strokeWidth: Float,
) {
    drawIndicatorSegment(
        startFraction = startFraction,
        endFraction = endFraction,
        color = color,
        strokeWidth = strokeWidth
    )
}

private fun DrawScope.drawTrack(color: Color, strokeWidth: Float) {
    drawFullSegment(
        color = color,
        strokeWidth = strokeWidth
    )
}

private fun DrawScope.drawIndicatorSegment(
    startFraction: Float,
    endFraction: Float,
    color: Color,
    strokeWidth: Float
) {
    val canvasWidth = size.width
    val canvasHeight = size.height
    val centerY = canvasHeight / 2
    // Example: on a right-to-left canvas of width W with progress 0.3, startX = (1 − 0.3)·W = 0.7W
    // and endX = (1 − 0)·W = W, so the bar grows in from the right edge.
    val isLtr = layoutDirection == LayoutDirection.Ltr

    // Mirror the fractions horizontally for right-to-left layouts
    val startX = (if (isLtr) startFraction else 1f - endFraction) * canvasWidth
    val endX = (if (isLtr) endFraction else 1f - startFraction) * canvasWidth

    // The round caps reach half the stroke width beyond startX and endX.
    drawLine(
        color = color,
        start = Offset(startX, centerY),
        end = Offset(endX, centerY),
        strokeWidth = strokeWidth,
        cap = StrokeCap.Round
    )
}

/**
 * The track spans fractions 0 to 1, so it covers the whole width in either layout direction.
 */
private fun DrawScope.drawFullSegment(color: Color, strokeWidth: Float) {
    drawIndicatorSegment(
        startFraction = 0f,
        endFraction = 1f,
        color = color,
        strokeWidth = strokeWidth
    )
}
