/*
 * Holds two reusable composable lambdas with fixed inputs: one renders a single GardeVelItem, the
 * other a GardeVelItems list. Each is built once when the object is set up and is reused on every
 * access. Both use the same skip check, and each emits its trace start and end events only while
 * tracing is in progress.
 */
package gardevel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object GardeVelItemComposables {
    @Suppress("UNCHECKED_CAST")
    val `lambda-1`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            317622385,
            false,
            { composer: Composer, changed: Int ->
                // Skip when nothing changed and the composer allows it
                if ((changed and 0b1011) == 2 && composer.skipping) {
                    // changed = 2 masks to 2 and may skip, while values with bit 0 or bit 3 set,
                    // such as 1 or 8, mask to 1 or 8 and always run the body.
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            317622385, changed, -1,
                            "com.welvidor.natives.ivp.mainpage.fate.card.ComposableSingletons\$GardeVelItemKt.lambda-1.<anonymous> (GardeVelItem.kt:115)"
                        )
                    }

                    // Renders one item from SevenDayLevel(14) and true, with a callback that does
                    // nothing; the trailing 440 is passed through unchanged.
                    GardeVelItem(
                        FateLevel.SevenDayLevel(14),
                        true,
                        { },
                        composer,
                        440
                    )
                    // Checked again to match the start condition, so an end event never appears
                    // without a matching start.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        ) as Function2<Composer, Int, Unit>

    /**
     * Has its own key, separate from lambda-1, so the two lambdas form distinct groups.
     */
    @Suppress("UNCHECKED_CAST")
    val `lambda-2`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -506047250,
            false,
            { composer: Composer, changed: Int ->
                // Skip when nothing changed and the composer allows it
                if ((changed and 0b1011) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -506047250, changed, -1,
                            "com.welvidor.natives.ivp.mainpage.fate.card.ComposableSingletons\$GardeVelItemKt.lambda-2.<anonymous> (GardeVelItem.kt:123)"
                        )
                    }

                    // Renders a list built from 14 and 28 with null as the second argument; the
                    // ints 8 and 2 are passed as given.
                    GardeVelItems(
                        listOf(14, 28),
                        null,
                        composer,
                        8,
                        2
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        ) as Function2<Composer, Int, Unit>
}
