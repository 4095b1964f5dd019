/*
 * Renders a form where the user types an ID and submits it through WxGiftViewModel, with the
 * button's label and colour driven by the view model's status LiveData. WxGiftScreen observes
 * mutableStatus and weixinText, keeps the typed text in remembered local state, and passes the
 * text, its setter and the saved value down to WxGiftTextField. The field locks once a saved value
 * exists and then shows that value instead of the placeholder. The button calls submitWeixin only
 * while the status is 3 or 5. The two preview functions render each composable with default or
 * empty inputs.
 */
package app.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gift.svga.WxGiftViewModel
import app.theme.ColorPalette
import com.faceunity.ui.R

@Composable
fun WxGiftScreen(
            viewModel: WxGiftViewModel = viewModel(),
            onNavigationBack: () -> Unit) {

    // The status is null until the LiveData first emits, so the first frames show the default submit
    // label and colour.
    val bind by viewModel.mutableStatus.observeAsState()
    // Null (before the first emission) and an empty string both leave the text field editable.
    val currentWeixin by viewModel.weixinText.observeAsState()
    // The typed text is owned here, not by the field, and it is never filled from currentWeixin,
    // so a saved value reaches the screen only through the field's decoration box.
    val (textState, setTextState) = remember { mutableStateOf("") }


    // These defaults apply to null and to every status other than 1 or 4, which includes 3 and 5,
    // the only statuses the button submits for.
    var btnTxt = "提交"
    var btnBg = Color(0xFFFC5471)
    // There is no else branch, so an unlisted status keeps the defaults. For example, bind = 2
    // shows the pink submit label, but tapping it does nothing.
    when (bind) {
        1 -> {
            // 已通过
            btnTxt = "已生效"
            btnBg = Color(0xFF6DD400)
        }
        4 -> {
            // 待审核
            btnTxt = "审核中"
            btnBg = Color(0xFF6D7278)
        }
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(color = ColorPalette.getPrimaryColor()),
            horizontalAlignment = Alignment.CenterHorizontally) {
        TopAppBar(
                title = WxGiftComposables.titleContent,
                navigationIcon = {
                    IconButton(onClick = { onNavigationBack() }) {
                        // The icon is drawn inside the IconButton, so the whole button area
                        // triggers onNavigationBack.
                        val backIcon: @Composable (() -> Unit) =
                                WxGiftComposables.backIconContent
                        backIcon()
                    }
                },
                backgroundColor = Color.White
        )
        Spacer(Modifier.height(10.dp))
        // The first padding comes before background, so the white card is inset 8dp from the
        // screen edges. The second comes after it, so it pads the content inside the card.
        Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .height(64.dp)
                .background(color = Color.White, shape = RoundedCornerShape(5.dp))
                .padding(start = 12.dp, end = 18.dp),
                verticalAlignment = Alignment.CenterVertically) {
            Text(text = "微信号：", color = Color.Black, fontSize = 14.sp)
            Spacer(modifier = Modifier.width(6.dp))
            WxGiftTextField(text = textState,
                    setText = setTextState, currentWeixin = currentWeixin)
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(modifier = Modifier.padding(horizontal = 8.dp), text = "温馨提示：\n     请务必填写" +
                "你的本人微信号，平台工作人员会主动添加你的微信进行本人验证。" +
                "验证通过即可生效。",
                fontSize = 12.sp, color = Color(0xFF6D7278))
        Spacer(modifier = Modifier.height(20.dp))
        // The click reads the status through the observed State each time it runs. It submits the
        // locally typed text, not currentWeixin.
        Button(modifier = Modifier.size(290.dp, 40.dp),
                onClick = {
                    if (bind == 3 || bind == 5) {
                        // 申请
                        viewModel.submitWeixin(textState)
                    }
                },
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = btnBg)) {
            Text(text = btnTxt, color = Color.White, fontSize = 15.sp)
        }
    }
}

@Composable
fun WxGiftTextField(text: String, setText: (String) -> Unit, currentWeixin: String?) {
    // Taken here so the Done keyboard action can clear focus, which dismisses the cursor from the
    // field.
    val focusManager = LocalFocusManager.current
    BasicTextField(value = text,
            onValueChange = { setText(it) },

            modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp)
                    .background(color = Color(0xFFF3F3F3), shape = RoundedCornerShape(18.dp))
                    .padding(horizontal = 12.dp),

            enabled = currentWeixin == null || currentWeixin.isEmpty(),
            readOnly = false,


            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }),
            singleLine = false,
            maxLines = 1,
            cursorBrush = SolidColor(colorResource(id = R.color.colorAccent)),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder appears only when there is no saved value and nothing has
                    // been typed. innerTextField is drawn in both branches, so the cursor and the
                    // typed text share the same Box.
                    if (currentWeixin.isNullOrEmpty()) {
                        if (text.isEmpty()) {
                            Text(text = "输入你的微信号", color = Color(0xFF878787), fontSize = 12.sp)
                        }
                    } else {
                        Text(text = currentWeixin, color = Color.Black, fontSize = 12.sp)
                    }
                    innerTextField()
                }
            })

}

@Composable
@Preview
fun WxGiftScreenPreview() {
    // Relies on the default viewModel() argument, so the preview obtains WxGiftViewModel through
    // the standard lifecycle factory.
    WxGiftScreen(onNavigationBack = {})
}

@Composable
@Preview
fun WxGiftTextFieldPreview() {
    // With empty text and an empty saved value, the field is enabled and shows the placeholder.
    WxGiftTextField(text = "", setText = {}, currentWeixin = "")
}
