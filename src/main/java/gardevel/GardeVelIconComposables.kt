/*
 * Holds one reusable composable lambda that renders GardeVelIconView with fixed arguments. It
 * skips the call when the composer allows it, and wraps the call in trace start and end events
 * while tracing is on.
 */
package gardevel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object GardeVelIconComposables {
    @Suppress("UNCHECKED_CAST")
    val `lambda-1`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1844258368,
            false,
            { composer: Composer, changed: Int ->
                // Skip when nothing changed and the composer allows it
                if ((changed and 0b1011) == 2 && composer.skipping) {
                    // With changed = 6, 6 and 0b1011 gives 2, so the body is skipped if the
                    // composer is skipping; changed = 3 gives 3, so the body runs.
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1844258368, changed, -1,
                            "com.welvidor.natives.ivp.mainpage.fate.card.ComposableSingletons\$GardeVelIconViewKt.lambda-1.<anonymous> (GardeVelIconView.kt:47)"
                        )
                    }

                    GardeVelIconView(6, composer, 6)
                    // The end event uses the same check as the start so the two stay paired.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        ) as Function2<Composer, Int, Unit>
}
