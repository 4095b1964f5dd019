/*
 * Holds seven composable lambdas for a feedback screen: a title, a back icon, a send label, a
 * copy-QQ label, a FeedbackPage instance wired to a toast, a hint, and a FeedbackTextField with
 * empty input. Each value is built once through composableLambdaInstance with a fixed integer key,
 * so every caller shares one instance instead of allocating a new lambda on each recomposition.
 * Every body follows the same order: test the changed flags and the composer to run or skip, open
 * a trace section if tracing is active, emit the content, then close the trace section.
 */
package feedback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.common.ToastUtils
import com.faceunity.nama.R as FaceunityR
import com.welvidor.rongim.R as RongimR
import xiyuan.yiqizhumeng.com.R as XiyuanR

// Shared composable lambda instances used by the feedback screen.
@Suppress("UNCHECKED_CAST")
object FeedbackComposables {

    /**
     * The key 1370117108 is reused as the trace key below. The body runs unless the changed bits
     * show nothing forced or changed while the composer is skipping; in that case the else branch
     * reuses what was composed before.
     */
    val titleLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        1370117108,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
            // traceEventStart and traceEventEnd sit behind the same isTraceInProgress check, so a
            // section is closed only when one was opened.
            if (isTraceInProgress()) {
                traceEventStart(
                    1370117108,
                    changed,
                    -1,
                    "com.welvidor.natives.ivp.setting.ComposableSingletons\$FeedbackActivityKt.lambda-1.<anonymous> (FeedbackActivity.kt:100)"
                )
            }
            // The last argument, 65534, is the defaults mask. Every bit except bit 0 is set, so
            // only text is supplied and every other parameter takes its default.
            Text(
                text = stringResource(
                    id = XiyuanR.string.imi_feedback_title,
                    composer,
                    0
                ), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, null, null,
                composer, 0, 0, 65534
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // A skip must still consume this lambda's group, so the composer stays aligned with
            // the earlier composition.
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit

    /**
     * Uses the same run-or-skip test as titleLambda under its own key, -754081774.
     */
    val backIconLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        -754081774,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -754081774,
                    changed,
                    -1,
                    "com.welvidor.natives.ivp.setting.ComposableSingletons\$FeedbackActivityKt.lambda-2.<anonymous> (FeedbackActivity.kt:93)"
                )
            }
            // In the mask 12, bits 2 and 3 are set. The painter and the null content description
            // are used as given, and the two later parameters fall back to defaults.
            Icon(
                painterResource(
                    id = FaceunityR.drawable.new_back_black,
                    composer,
                    0
                ), null, null, 0L, composer, 56, 12
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit

    /**
     * Takes a RowScope as an extra parameter, so the skip test uses a wider mask than the
     * two-parameter lambdas. The scope itself is never read in the body.
     */
    val sendButtonLambda: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        769740098,
        false
    ) { scope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0b01010001) != 0b00010000 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    769740098,
                    changed,
                    -1,
                    "com.welvidor.natives.ivp.setting.ComposableSingletons\$FeedbackActivityKt.lambda-3.<anonymous> (FeedbackActivity.kt:103)"
                )
            }
            // The mask 65530 clears bits 0 and 2, so text and color are supplied explicitly. The
            // color comes from Color.Companion.a().
            Text(
                text = stringResource(id = RongimR.string.imi_action_send, composer, 0),
                null, Color.Companion.a(), 0, null,
                null, null, 0, null, null, 0, 0, false, 0, null, null, composer, 384, 0,
                65530
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (RowScope, Composer, Int) -> Unit

    /**
     * Another RowScope lambda with the same skip test. Its label is a fixed string literal instead
     * of a string resource lookup.
     */
    val copyQqButtonLambda: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1708776822,
        false
    ) { scope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0b01010001) != 0b00010000 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1708776822,
                    changed,
                    -1,
                    "com.welvidor.natives.ivp.setting.ComposableSingletons\$FeedbackActivityKt.lambda-4.<anonymous> (FeedbackActivity.kt:139)"
                )
            }
            // As in sendButtonLambda, 65530 marks only text and color as supplied. Here the color
            // is a literal ARGB long.
            Text(
                text = "复制客服QQ号",
                null,
                color = Color(4288190660L), 0, null, null, null, 0,
                null, null, 0, 0, false, 0, null, null, composer, 390, 0, 65530
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (RowScope, Composer, Int) -> Unit

    /**
     * Unlike the text lambdas, this body composes a whole FeedbackPage instead of a single widget.
     */
    val toastLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        26165663,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    26165663,
                    changed,
                    -1,
                    "com.welvidor.natives.ivp.setting.ComposableSingletons\$FeedbackActivityKt.lambda-5.<anonymous> (FeedbackActivity.kt:150)"
                )
            }
            // The third argument shows a toast and the fourth is an empty callback; 3510 and 0
            // follow the composer argument.
            FeedbackPage(-1, null, {
                // ToastUtils.show runs only when FeedbackPage invokes this callback, never during
                // composition itself.
                ToastUtils.show("复制成功")
            }, {
            }, composer, 3510, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit

    /**
     * Uses the same pattern under key -2052465406 for a hint label built from a string resource.
     */
    val hintLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        -2052465406,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2052465406,
                    changed,
                    -1,
                    "com.welvidor.natives.ivp.setting.ComposableSingletons\$FeedbackActivityKt.lambda-6.<anonymous> (FeedbackActivity.kt:170)"
                )
            }
            // Here too, 65530 means only text and color are given, with 384 passed as the changed
            // value.
            Text(
                text = stringResource(
                    id = XiyuanR.string.imi_feedback_hint,
                    composer,
                    0
                ), null, color = Color(4289506518L), 0, null, null, null,
                0, null, null, 0, 0, false, 0, null, null, composer, 384, 0, 65530
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit

    /**
     * Composes FeedbackTextField with an empty string and a callback that does nothing, so this
     * instance keeps no text of its own and ignores any value passed back.
     */
    val emptyLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        -1403782367,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1403782367,
                    changed,
                    -1,
                    "com.welvidor.natives.ivp.setting.ComposableSingletons\$FeedbackActivityKt.lambda-7.<anonymous> (FeedbackActivity.kt:194)"
                )
            }
            // The binary literal equals 54 and is passed as the last integer after the composer.
            FeedbackTextField("", {}, composer, 0b00000000_00000000_00000000_00110110)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping here keeps the slot table consistent, the same as in every other lambda in
            // this object.
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit
}
