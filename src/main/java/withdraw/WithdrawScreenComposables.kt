/*
 * Holds reusable composable lambdas for a screen: fixed white button text at 16sp, and a
 * decoration box that places a text field's inner content.
 */
package withdraw

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object WithdrawScreenComposables {
    /**
     * Kept as a property, so every caller passes the same lambda instance as button content.
     */
    val buttonContent: @Composable () -> Unit = {
        Text(text = "\u5151\u6362", color = Color.White, fontSize = 16.sp)
    }

    // Lays the inner text field out in a vertically centred row, taking the full width
    val textFieldContent: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the box take the width left in the row, so the inner field stretches
            // instead of wrapping its content.
            Box(modifier = Modifier.weight(1f)) {
                innerTextField()
            }
        }
    }
}
