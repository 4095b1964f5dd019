/*
 * Builds a Compose report form: a two-column radio grid of report types, a multi-line description
 * box, a horizontal row of image slots and a submit button at the bottom. ReportScreen holds only
 * the description text. Type selection and images are read from the lists the caller passes in,
 * and each tap goes back to the caller by index, so those lists must be rebuilt for the view to
 * change. Description edits flow out through onUpdateContent via a snapshot flow. onSubmit carries
 * no data, so whatever is submitted must come from what the caller gathered through the other
 * callbacks.
 */
package app.report2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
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
import app.theme.AppTheme
import coil.compose.AsyncImage
import com.welvidor.rongim.R

const val WhiteColor = 0xFFFFFFFF

@Composable
fun ReportScreen(
    typeList: List<ReportTypeModel>,
    onReportTypeSelected: (Int) -> Unit,
    onUpdateContent: (String) -> Unit,
    imageList: List<UploadReportImageModel>,
    onChooseImage: (Int) -> Unit,
    onSubmit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
    ) {
        ReportTitle("反馈类型（必填）")
        Spacer(modifier = Modifier.height(2.dp))
        ReportTypeList(typeList) { onReportTypeSelected(it) }
        ReportTitle("内容描述（必填）")
        // The text lives in remembered state that is passed down as MutableState, so ReportContent
        // writes straight into it and the value survives recomposition.
        val content = remember { mutableStateOf("") }
        ReportContent("请简述举报理由或违规事件描述", content)
        // rememberUpdatedState always points at the newest onUpdateContent, so if a recomposition
        // brings a new lambda, the running effect does not keep calling the old one.
        val updateCallbackState = rememberUpdatedState<(String) -> Unit> { onUpdateContent(it) }
        // Forward every change of the description to the latest callback
        LaunchedEffect(content.value) {
            // The effect is keyed on content.value, so it restarts on each edit, and snapshotFlow
            // emits the current text as soon as it is collected. Each change therefore reaches the
            // callback, and the initial empty string is also forwarded on first composition.
            snapshotFlow { content.value }.collect {
                updateCallbackState.value(content.value)
            }
        }
        ReportTitle("上传凭证（必填，最多3张）", "温馨提示：请尽可能提供完整截图，以便我们加快核查速度并给与反馈。")
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(19.dp),
        ) {
            // The slot's position is what goes back to the caller: tapping the second slot calls
            // onChooseImage(1). The number of slots is however many items imageList holds.
            itemsIndexed(imageList) { index, model ->
                UploadImage(model) { onChooseImage(index) }
            }
        }
        // The weighted spacer takes the column's leftover height, which pushes the button to the
        // bottom, just above the 48dp gap.
        Spacer(modifier = Modifier.weight(1f))
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            onClick = { onSubmit() },
            shape = RoundedCornerShape(23.dp),
            border = BorderStroke(1.dp, Color(0xFF979797)),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
            content = ComposableSingletons.buttonLambda,
        )
        Spacer(
            modifier = Modifier.height(48.dp),
        )
    }
}

@Preview(backgroundColor = WhiteColor, showBackground = true)
@Composable
fun ReportScreenPreview() {
    AppTheme {

    }
}

@Composable
fun ReportTitle(title: String, subtitle: String = "") {
    Column {
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = title,
            color = Color(0xFF878787),
            fontSize = 12.sp,
        )
        if (subtitle.isNotEmpty()) {
            Text(
                text = subtitle,
                color = Color.Red,
                fontSize = 12.sp,
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

@Composable
fun ReportTypeList(list: List<ReportTypeModel>, onSelected: (Int) -> Unit) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(start = 36.dp),
    ) {
        itemsIndexed(list) { index, model ->
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = model.selected,
                    onClick = { onSelected(index) },
                    modifier = Modifier.size(15.dp)
                )
                Spacer(modifier = Modifier.width(15.dp))
                Text(text = model.content, fontSize = 15.sp, maxLines = 1)
            }
        }
    }
}

@Composable
@Preview(backgroundColor = WhiteColor, showBackground = true)
fun ReportTypeListPreview() {
    AppTheme {

    }
}

@Composable
fun ReportContent(hint: String = "", content: MutableState<String> = remember { mutableStateOf("") }) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(137.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFF5F5F5))
            .padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        val focusManager = LocalFocusManager.current
        BasicTextField(
            value = content.value,
            onValueChange = {
                // The description is limited to 140 characters
                if (it.length <= 140) {
                    content.value = it
                }
            },
            modifier = Modifier.fillMaxSize(),
            textStyle = TextStyle(fontSize = 12.sp),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = false,
            decorationBox = { innerTextField ->
                Row(verticalAlignment = Alignment.Top) {
                    Box(modifier = Modifier.weight(1f)) {
                        // The hint sits in the same box as the real text field and is drawn only
                        // while the text is empty, so it acts as a placeholder.
                        if (content.value.isEmpty()) {
                            Text(
                                text = hint,
                                color = Color(0xFF878787),
                                fontSize = 12.sp,
                            )
                        }
                        innerTextField()
                    }
                }
            }
        )
    }
}

@Preview(backgroundColor = WhiteColor, showBackground = true)
@Composable
fun ReportContentPreview() {
    ReportContent("请简述举报理由或违规事件描述")
}

@Composable
fun UploadImage(model: UploadReportImageModel, onChoosePhoto: () -> Unit) {
    Box(
        modifier = Modifier
            .size(100.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFF5F5F5))
            .clickable { onChoosePhoto() },
        contentAlignment = Alignment.Center,
    ) {
        if (model.url.isEmpty()) {
            Image(
                painter = painterResource(id = R.drawable.report_upload_image_icon),
                contentDescription = "choose photo",
            )
        } else {
            AsyncImage(model = model.url, contentDescription = "uploaded image")
        }
    }
}

@Composable
@Preview(backgroundColor = WhiteColor, showBackground = true)
fun UploadImagePreview() {
    UploadImage(model = UploadReportImageModel(), {})
}
