/*
 * Wraps a Material Button so that a gradient brush, not a solid colour, fills it. The button's own
 * background is made transparent and its content padding is removed, so the inner Box fills the
 * whole button. The caller's modifier sizes and places the Button, and sizeModifier sizes the
 * painted Box that holds the content.
 */
package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues

@Composable
fun GradientButton(
    backgroundBrush: Brush,
    modifier: Modifier = Modifier,
    shape: Shape,
    sizeModifier: Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        // Transparent container so the brush drawn by the inner box shows through
        colors =
        ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent
        ),
        contentPadding = PaddingValues(0.dp),
    ) {
        // The background comes before the padding in the chain, so the brush covers the full
        // sizeModifier area, including the 16 dp side insets. The button's shape clips the Box at
        // its edges.
        Box(
            modifier =
            sizeModifier
                .background(backgroundBrush)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
