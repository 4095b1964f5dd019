/*
 * Holds one composable lambda, built once when the object first initializes, that draws nothing
 * and either skips its group or wraps an empty body in trace events.
 */
package app.ui.menu

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object MenuComposables {
    /**
     * Set in init, which runs on first access to the object, so reads through the object find it
     * already assigned.
     */
    lateinit var popupContent: Function2<Composer, Int, Unit>

    init {
        popupContent = composableLambdaInstance(
            -1627646060,
            false
        ) { composer: Composer, changed: Int ->
            // Skip the group only when the inputs are unchanged and the composer allows skipping
            if ((changed and 0xb) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1627646060,
                        changed,
                        -1,
                        "androidx.compose.material.internal.ComposableSingletons\$ExposedDropdownMenuPopupKt.lambda-1.<anonymous> (ExposedDropdownMenuPopup.kt:283)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Keeps the previous composition of this group unchanged.
                composer.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>
    }
}
