/*
 * Holds two reusable button bodies as RowScope lambdas, so a button's content slot can take either
 * as it is. Each draws one white 9sp label: one for when no attempts are left, one for launching.
 */
package app.rocket

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object RocketComposables {
    val noChanceButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "无可用次数",
            color = Color.White,
            fontSize = 9.sp,
        )
    }

    val sendButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "发射",
            color = Color.White,
            fontSize = 9.sp,
        )
    }
}
