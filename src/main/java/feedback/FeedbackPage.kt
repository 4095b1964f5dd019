/*
 * Shows a feedback screen where the user types a message, submits it, or triggers a copy action.
 * FeedbackPage holds the message text in remembered state. It passes that text down to
 * FeedbackTextField, which enforces a length cap. The top bar's submit action reads the current
 * text and hands it, with caller, to FeedbackViewModel.submit. The back arrow and copy button only
 * invoke the callbacks they are given.
 */
package feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppTheme
import app.theme.ColorPalette
import app.ui.TopAppBar
import com.welvidor.rongim.R

/**
 * When feedbackViewModel is null, the submit action does nothing, and when copyFeedback is null
 * the copy button does nothing. caller is forwarded unchanged to submit.
 */
@Composable
fun FeedbackPage(
    caller: Int,
    feedbackViewModel: FeedbackViewModel? = viewModel(),
    copyFeedback: (() -> Unit)? = null,
    onNavigationBack: () -> Unit,
) {
    // The text state lives here, not in the field, so the submit action and the text field share
    // one value; remember keeps it across recompositions only.
    val (msg, setMsg) = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.getPrimaryColor())
    ) {
        // The submit action reads msg at click time, so it sends whatever the field holds at that
        // moment.
        TopAppBar(
            title = {
                Text(text = stringResource(id = R.string.imi_feedback))
            },
            navigationIcon = {
                IconButton(
                    onClick = { onNavigationBack() }
                ) {
                    // A null contentDescription gives the back icon no spoken label.
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            },
            actions = {
                TextButton(
                    onClick = {
                        feedbackViewModel?.submit(caller, msg)
                    }
                ) {
                    Text(text = stringResource(id = R.string.imi_submit))
                }
            },
            containerColor = Color.White
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Edits come back through setMsg, so msg changes only when the field accepts an edit.
            FeedbackTextField(
                text = msg,
                setText = setMsg,
            )
            // The hint resource is shown here as plain text, not parsed as HTML.
            Text(
                text = stringResource(id = R.string.imi_feed_back_hint),
                modifier = Modifier.padding(top = 32.dp),
                color = Color.Black,
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Zero elevation, a transparent background and a 1dp border render an outlined pill;
            // the 16dp radius is half the 32dp height, so the ends are fully round.
            Button(
                onClick = {
                    copyFeedback?.invoke()
                },
                modifier = Modifier
                    .size(202.dp, 32.dp)
                    .border(1.dp, Color(0xFF9898C4), RoundedCornerShape(16.dp)),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                ),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
            ) {
                Text(text = stringResource(id = R.string.imi_copy))
            }
            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}

@Preview
@Composable
fun FeedbackPagePreview() {
    AppTheme {
        // caller 0 means a submit tap in the preview returns early in the view model without
        // sending.
        FeedbackPage(
            caller = 0,
            feedbackViewModel = viewModel(),
            onNavigationBack = { },
        )
    }
}

@Composable
fun FeedbackTextField(
    text: String,
    setText: (String) -> Unit,
) {
    // The cap counts String.length, which means UTF-16 units, so some emoji use two of the 140.
    val maxLength = 140
    TextField(
        value = text,
        onValueChange = { value ->
            // Input longer than the limit is ignored
            if (value.length <= maxLength) {
                // An edit that would exceed the cap is dropped whole, not truncated: with 139
                // characters present, pasting 5 more gives 144 and leaves the text at 139.
                setText(value)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp, 16.dp, 12.dp, 0.dp)
            .height(116.dp),
        textStyle = TextStyle(fontSize = 14.sp),
        label = {
            Text(text = stringResource(id = R.string.imi_input_tip))
        },
        shape = RoundedCornerShape(5.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color(0xFFE9E9F3),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
    )
}

@Preview
@Composable
fun FeedbackTextFieldPreview() {
    AppTheme {
        FeedbackTextField(
            text = "test",
            setText = {}
        )
    }
}
