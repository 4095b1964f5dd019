/*
 * Confirm and cancel button content for an account dialog, written as RowScope lambdas for
 * Material3 button slots. Confirm is white, cancel is grey, and both are 14sp.
 */
package withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ZfbAccountDialogComposables {
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "\u786e\u8ba4\u63d0\u4ea4", color = Color.White, fontSize = 14.sp)
    }
    /**
     * Matches WithdrawTaxComposables.cancelButtonContent, but is a separate instance.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "\u53d6\u6d88", color = Color(0xFF808080), fontSize = 14.sp)
    }
}
