/*
 * Builds a Compose withdrawal form with an amount input card, a fixed hint block and a gradient
 * submit button. The amount text lives in a MutableState owned by the caller. WithdrawInput only
 * reads that state and reports each edit through a callback, so the caller must write edits back
 * into the state for the field to change. On submit, WithdrawScreen passes the current state value
 * to onExchange. The threshold shown in the hint is plain text handed down from WithdrawScreen.
 */
package withdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import widget.GradientButton

/**
 * The preview's change callback does nothing, so typing in the preview leaves the field empty. The
 * state is remembered only because the parameter needs one.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF8F8F8)
@Composable
fun WithdrawInputPreview() {
    WithdrawScreen(
        amountTextState = remember { mutableStateOf("") },
        onAmountInputChange = {},
        onExchange = {},
    )
}

@Composable
internal fun WithdrawScreen(
    withdrawThreshold: Int = 20,
    amountTextState: MutableState<String>,
    onAmountInputChange: (String) -> Unit,
    onExchange: (String) -> Unit,
) {
    // The threshold is turned into text only for the hint line. With the default of 20, the hint
    // shows 20 as the minimum.
    val amount = withdrawThreshold.toString()
    val focusManager = LocalFocusManager.current
    // A null indication and a remembered interaction source give the tap-to-clear-focus area no
    // ripple, and the source survives recomposition.
    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            // tapping outside the input clears its focus
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { focusManager.clearFocus() }
    ) {
        WithdrawInput(
            initialValue = amount,
            amountTextState = amountTextState,
            onAmountTextChange = onAmountInputChange,
        )

        Spacer(modifier = Modifier.height(6.dp))

        Text(
            text = """
                温馨提示：
                1、每日每人可提现1笔，提现金额不限制
                2、工作日提现打款1-2天，节假日顺延到工作日付款
                3、单笔提现≥3000元，平台将延迟48小时付款
            """.trimIndent(),
            color = Color(0xFF6D7278),
            fontSize = 12.sp
        )

        Spacer(modifier = Modifier.height(40.dp))

        val buttonGradient = Brush.horizontalGradient(
            listOf(Color(0xFFFC5471), Color(0xFFFFAE16))
        )

        // The click reads amountTextState.value at click time, so onExchange receives the latest
        // raw text exactly as typed, which may be empty.
        GradientButton(
            backgroundBrush = buttonGradient,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(22.dp),
            sizeModifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            onClick = { onExchange(amountTextState.value) },
        ) {
            Text(text = "立即提现", style = TextStyle(fontSize = 16.sp, color = Color.White))
        }
    }
}

/**
 * The amount is not held here: the field shows amountTextState and forwards edits to
 * onAmountTextChange without applying them. initialValue is only interpolated into the hint line
 * at the bottom.
 */
@Composable
fun WithdrawInput(
    initialValue: String,
    amountTextState: MutableState<String>,
    onAmountTextChange: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Text(
            text = "提现金额",
            color = Color.Black,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )

        // CenterVertically applies only to children without their own alignment. Both children
        // below use alignByBaseline, so the 28sp currency sign and the 21sp input share a
        // baseline.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "¥",
                modifier = Modifier.alignByBaseline(),
                color = Color.Black,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
            val focusRequester = remember { FocusRequester() }
            // The delegated read subscribes this composable to the state, so a write by the caller
            // recomposes the field with the new text.
            val amount by amountTextState
            // KeyboardType.Number only asks the soft keyboard for a numeric layout. The Done
            // action clears focus, the same way the outside tap in WithdrawScreen does.
            BasicTextField(
                value = amount,
                onValueChange = onAmountTextChange,
                modifier = Modifier
                    .weight(1f)
                    .alignByBaseline()
                    .padding(horizontal = 18.dp)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(fontSize = 21.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                singleLine = true,
                decorationBox = { innerTextField -> innerTextField() },
            )
            // focus the amount input when first shown
            LaunchedEffect(Unit) {
                // Keyed on Unit, so it runs once when this input enters composition, not on every
                // recomposition. Running inside an effect means the focusRequester modifier is
                // already attached when focus is requested.
                focusRequester.requestFocus()
            }
        }

        // The decorationBox adds nothing around the inner field, so this divider is the input's
        // only underline.
        Divider(color = Color.Black.copy(alpha = 0.3f))

        Spacer(modifier = Modifier.height(8.dp))

        // The hint combines the threshold text with a multiple-of-ten rule and is styled in orange
        // to stand apart from the grey tips above.
        Text(
            text = "单次提现金额需大于${initialValue}元，必须为10的倍数",
            color = Color(0xFFFF8B1F),
            fontSize = 12.sp
        )
    }
}
