/*
 * Builds a Compose form with three tappable rows for age, height and occupation, and a single-line
 * invitation code field below them. ZalriTecView reads the row values and the last invite-code
 * error from RequiredInfoViewModel LiveData. It owns the invite code as one MutableState, which it
 * passes through ZalriTecLayout to InvitationCodeLayout, where the text field writes it directly.
 * A LaunchedEffect in ZalriTecView then reports each value to the caller. Row taps only report a
 * ZalriTecField constant to onItemClick, so the caller decides what happens next.
 */
package app.zalritec

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.Logger
import app.theme.AppTheme
import com.welvidor.ivp.login.R
import com.welvidor.ivp.login.info.RequiredInfoViewModel

@Composable
fun ZalriTecView(
    onItemClick: (ZalriTecField) -> Unit,
    viewModel: RequiredInfoViewModel = viewModel(),
    onInvitationCodeChange: (String) -> Unit
) {
    // Until the LiveData emits, the list renders from a default ZalriTecState.
    val info by viewModel.profileLiveData.observeAsState(ZalriTecState())
    // Without an initial value this is null until the LiveData emits, so the check below treats
    // "not emitted yet" the same as an empty error.
    val invitationCodeLastSubmitError by viewModel.inviteCodeErrorLiveData.observeAsState()
    val inviteCode = remember { mutableStateOf("") }

    // This runs during composition, not once per emitted error. For as long as the stored error
    // stays non-empty, every recomposition of this function sets the code back to "".
    if (invitationCodeLastSubmitError.isNullOrEmpty().not()) {
        inviteCode.value = ""
    }

    ZalriTecLayout(info = info, onItemClick = onItemClick, iv = inviteCode)
    // The long-running collector reads this wrapper, so it calls the newest callback passed in
    // without restarting the effect.
    val currentOnInvitationCodeChange by rememberUpdatedState(onInvitationCodeChange)
    // The effect is keyed on the current text, so each edit cancels the old collector and starts a
    // new one. snapshotFlow emits the current value on start, so the caller gets every value,
    // including "" on first composition. For example, typing "A" then "AB" reports "A", then "AB".
    LaunchedEffect(inviteCode.value) {
        snapshotFlow { inviteCode.value }
            .collect {
                currentOnInvitationCodeChange(inviteCode.value)
            }
    }
}

/**
 * Draws the rows and the invite field inside one bordered, rounded card. The default iv is local
 * remembered state, used when no caller shares the code, as in the previews.
 */
@Composable
fun ZalriTecLayout(
    info: ZalriTecState,
    onItemClick: (ZalriTecField) -> Unit,
    iv: MutableState<String> = remember { mutableStateOf("") }
) {
    Column(
        modifier =
            Modifier
                .border(
                    width = 1.dp,
                    color = Color(0xFFDFDFDF),
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(start = 12.dp, end = 18.dp)
    ) {
        ZalriTecList(info, onItemClick)
        InvitationCodeLayout(invitationCode = iv, placeholder = "非必填")
    }
}

/**
 * The caller owns invitationCode. Edits write into it directly, and the field shows whatever it
 * holds, so a reset made elsewhere also clears the text shown here.
 */
@Composable
fun InvitationCodeLayout(
    placeholder: String = "",
    invitationCode: MutableState<String> = remember { mutableStateOf("") }
) {
    val focusManager = LocalFocusManager.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(ItemPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "邀请码",
            color = Color.Black,
            fontSize = 14.sp,
        )
        Spacer(
            modifier = Modifier.width(8.dp)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(29.dp)
                .clip(RoundedCornerShape(14.5.dp))
                .background(Color(0xFFDFDFDF))
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            BasicTextField(
                value = invitationCode.value,
                onValueChange = { invitationCode.value = it },
                textStyle = TextStyle(fontSize = 14.sp),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.weight(1f)
                        ) {
                            // The placeholder and innerTextField share the same Box, so the
                            // placeholder is drawn under the cursor and disappears after the first
                            // character.
                            if (invitationCode.value.isEmpty())
                                Text(
                                    text = placeholder,
                                    color = Color(0xFFB3B3B3),
                                    fontSize = 14.sp
                                )
                            innerTextField() // 自动包含光标
                        }
                    }
                }
            )
        }
    }
}

/**
 * Rows are fixed in the order age, height, occupation. Each row passes its own ZalriTecField
 * constant, not its displayed text.
 */
@Composable
fun ZalriTecList(info: ZalriTecState, onItemClick: (ZalriTecField) -> Unit) {
    Column(
        modifier =
        Modifier
            .fillMaxWidth(),
    ) {
        ZalriTecItem(
            title = "年龄",
            content = info.age.toString(),
            onClick = { onItemClick(ZalriTecField.AGE) }
        )
        ZalriTecItem(
            title = "身高",
            content = info.height.toString(),
            onClick = { onItemClick(ZalriTecField.HEIGHT) })
        ZalriTecItem(
            title = "职业",
            content = info.occupation,
            onClick = { onItemClick(ZalriTecField.OCCUPATION) }
        )
    }
}

/**
 * The whole 46dp-high cell is clickable. The title, value and arrow share one weighted row above a
 * divider.
 */
@Composable
fun ZalriTecItem(title: String, content: String, onClick: () -> Unit) {
    // This logs on every composition of every row, not just on first display.
    Logger.i("title: $title")
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .height(ItemPadding)
            .clickable(onClick = onClick)
    ) {
        // weight(1f) gives this row all the Column height left after the Divider.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color.Black,
                    fontSize = 14.sp
                )
                Spacer(
                    modifier = Modifier.width(4.dp)
                )
                // The red asterisk is placed below the title's centre by its top padding rather
                // than by the row's alignment.
                Text(
                    text = "*",
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(top = 10.dp),
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }
            // Both "0" and "" count as unset. For example, height 0 shows the placeholder, while
            // 170 shows "170". An occupation that is literally "0" is also hidden.
            Text(
                text = if (content == "0" || content.isEmpty()) "请选择" else content,
                color = Color(0xFFB3B3B3),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Every row uses the same contentDescription, whatever its title.
            Icon(
                painter = painterResource(R.drawable.arrow_nav),
                contentDescription = "nav age setting",
                tint = Color(0xFFB3B3B3)
            )
        }
        Divider(color = Color(0xFFF1F1F1))
    }
}

/**
 * Used as the fixed height of each info row and of the invite code row.
 */
private val ItemPadding = 46.dp


/**
 * The previews render with a default ZalriTecState, so unset values show the placeholder in place
 * of their content.
 */
@Composable
@Preview
fun ZalriTecItemPreview() {
    AppTheme {
        ZalriTecItem(title = "年龄", content = "18", onClick = {})
    }
}

@Composable
@Preview
fun ZalriTecListPreview() {
    AppTheme {
        ZalriTecList(ZalriTecState(), onItemClick = {})
    }
}

@Composable
@Preview
fun InvitationCodeLayoutPreview() {
    AppTheme {
        InvitationCodeLayout("非必填")
    }
}

@Composable
@Preview
fun ZalriTecLayoutPreview() {
    AppTheme {
        ZalriTecLayout(ZalriTecState(), onItemClick = {})
    }
}
