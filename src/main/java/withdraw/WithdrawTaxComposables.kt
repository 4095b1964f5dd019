/*
 * Supplies confirm and cancel button content as RowScope lambdas, which fit the content slot of
 * Material3 buttons. The confirm text is white, the cancel text is grey, and both are 14sp.
 */
package withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object WithdrawTaxComposables {
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "\u786e\u5b9a", color = Color.White, fontSize = 14.sp)
    }
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "\u53d6\u6d88", color = Color(0xFF808080), fontSize = 14.sp)
    }
}
