/*
 * Lays out a form for collecting an Alipay payee name and account, built from two labelled
 * single-line fields, a hint, a submit button and a cancel button. The dialog keeps the typed
 * values in its own remembered state and passes them to the callback only when the user submits.
 * ZfbAccountInfoEditor holds no state: it shows whatever text its caller passes in and reports
 * each edit back through setText.
 */
package withdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import xiyuan.yiqizhumeng.com.R

@Composable
fun ZfbAccountDialog(
    zfbAccount: ZfbAccount,
    onSubmit: (ZfbAccount) -> Unit,
    onCancel: () -> Unit,
) {
    // Width 334 dp; the 288 dp fields and button are centred by the Column, which leaves 23 dp on
    // each side. RoundedCornerShape(10f) sets its radius in pixels, so on screen it varies with
    // density, unlike the dp radii used elsewhere.
    Surface(
        modifier = Modifier
            .width(334.dp),
        shape = RoundedCornerShape(10f),
        color = Color.White,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.size(16.dp))
            Text(
                text = "填写支付宝收款信息",
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.size(24.dp))

            // remember has no key, so this state takes zfbAccount.name on first composition only.
            // If the caller later passes a different zfbAccount, the field keeps showing the
            // user's edits.
            val (zfbName, setZfbName) = remember { mutableStateOf(zfbAccount.name) }
            // The editor emits its title, spacer and input box straight into this Column, so they
            // stack vertically and the title is centred rather than left-aligned.
            ZfbAccountInfoEditor(
                title = "姓名（支付宝)",
                text = zfbName,
                setText = setZfbName,
                placeholder = stringResource(R.string.zfb_name_hint),
            )
            Spacer(modifier = Modifier.size(16.dp))

            // Seeded once from zfbAccount.account, for the same reason as the name field.
            val (zfbAccountId, setZfbAccountId) = remember { mutableStateOf(zfbAccount.account) }
            ZfbAccountInfoEditor(
                title = "支付宝账号",
                text = zfbAccountId,
                setText = setZfbAccountId,
                placeholder = stringResource(R.string.zfb_account_hint),
            )

            Spacer(modifier = Modifier.size(12.dp))
            Text(
                text = "温馨提示：\n支付宝预留的真实姓名需与实名认证的姓名一致。",
                color = Color(0xFF828282),
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.size(16.dp))

            // Builds a new ZfbAccount from whatever the fields hold when tapped, so empty strings
            // are passed through unchanged. Each tap calls onSubmit again.
            Button(
                onClick = { onSubmit(ZfbAccount(zfbName, zfbAccountId)) },
                modifier = Modifier
                    .size(288.dp, 40.dp),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(0xFFFC5471),
                ),
            ) {
                Text(
                    text = "提交",
                    color = Color.Black,
                    fontSize = 14.sp,
                )
            }
            // Typed values are not reported on cancel, so any edits made in the dialog are
            // dropped.
            TextButton(onClick = { onCancel() }) {
                Text(
                    text = "暂不填写",
                    color = Color(0xff6F6F78),
                    fontSize = 14.sp,
                )
            }
        }
    }
}

@Preview
@Composable
fun ZfbAccountDialogPreview() {
    // The name starts filled and the account starts empty, so the preview shows the account
    // placeholder.
    ZfbAccountDialog(zfbAccount = ZfbAccount("张三", ""), onSubmit = {}, onCancel = {})
}

@Preview
@Composable
fun ZfbAccountEditorPreview() {
    // setText does nothing here, so typing in the preview leaves the field unchanged.
    ZfbAccountInfoEditor("支付宝账号", "", {}, stringResource(id = R.string.zfb_account_hint))
}

/**
 * Emits its three children with no wrapping layout, so the caller's container decides how they are
 * arranged.
 */
@Composable
fun ZfbAccountInfoEditor(
    title: String,
    text: String,
    setText: (String) -> Unit,
    placeholder: String = "",
) {
    Text(
        text = title,
        color = Color.Black,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(modifier = Modifier.size(10.dp))
    // Remembered so that the same requester stays attached to this field across recompositions.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    Box(
        modifier = Modifier
            .size(288.dp, 40.dp)
            .background(Color(0xFFF4F4F4), RoundedCornerShape(20.dp)),
        contentAlignment = Alignment.CenterStart,
    ) {
        // singleLine keeps Enter from adding a newline. The Done key calls clearFocus(true), which
        // forces focus off the field.
        BasicTextField(
            value = text,
            onValueChange = setText,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                fontSize = 12.sp,
                textAlign = TextAlign.Start,
            ),
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus(true) }),
            singleLine = true,
        ) { inner ->
            Box(
                modifier = Modifier.padding(horizontal = 20.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder shares the box with the input, with both aligned CenterStart. It
                // appears only while text is empty, so the first typed character removes it.
                if (text.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = Color(0xFF868686),
                        fontSize = 12.sp,
                    )
                }
                // The decoration box has to call inner so that the editable text and cursor are
                // drawn.
                inner()
            }
        }
    }
}
