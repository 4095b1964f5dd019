/*
 * Draws a fixed-height level panel in Compose: a stretched background image, a title row with a
 * guide button, a current-value line, a progress bar, a scrollable list of level rows, and an
 * indicator image shown only while the list is near its top. CoupleLevelScreen reads every header
 * value from CoupleLevelPageModel and passes each CoupleItemModel to CoupleTopItem, which draws
 * one row. The guide button does nothing itself; it forwards taps to the caller's onClickGuide.
 * The preview functions push sample models through these same composables.
 */
package couple

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import widget.LinearRoundedProgressIndicator
import com.welvidor.natives.ivp.sdk.R

/**
 * Previews a single row that passes an explicit statusIcon and a desc that occurs inside its tag.
 */
@Preview
@Composable
fun CoupleItemCurrentLevel() {
    AppTheme {
        CoupleTopItem(
            item = CoupleItemModel(
                level = 3,
                tag = "祝2205等你来",
                desc = "2205",
                descColor = 0xFF0080FF,
                statusIcon = R.drawable.couple_level_list_icon_current,
            )
        )
    }
}

/**
 * Passes no statusIcon, so this row uses whatever default CoupleItemModel supplies for that field.
 */
@Preview
@Composable
fun CoupleItemNextLevel() {
    AppTheme {
        CoupleTopItem(
            item = CoupleItemModel(
                level = 4,
                tag = "解锁至臻小香液",
                desc = "至臻小香液",
                descColor = 0xFFFF82A5,
            )
        )
    }
}

/**
 * Header values come only from model, and rows come only from levelList, drawn in list order; the
 * screen keeps no state of its own except the list scroll position.
 */
@Composable
fun CoupleLevelScreen(
    model: CoupleLevelPageModel,
    onClickGuide: () -> Unit,
    levelList: List<CoupleItemModel>,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(517.dp),
    ) {
        // FillBounds stretches the image to exactly the Box's 517 dp by full width, ignoring the
        // image's aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.couple_level_dialog_bg),
            contentDescription = "couple level dialog background",
            modifier = Modifier
                .matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )
        Column(modifier = Modifier.matchParentSize()) {
            Spacer(modifier = Modifier.height(32.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) gives this inner row all width left after the spacers and the icon
                // button, which pushes the guide button to the right edge; bottom alignment lines
                // up the 23 sp and 18 sp texts on a shared bottom edge.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.Bottom,
                ) {
                    Text(
                        text = "亲密等级",
                        color = Color(0xFF782F47),
                        fontSize = 23.sp,
                    )
                    Text(
                        text = "Lv.${model.level}",
                        color = Color(0xFF782F47),
                        fontSize = 18.sp,
                    )
                }
                IconButton(onClick = { onClickGuide() }) {
                    Image(
                        painter = painterResource(id = R.drawable.couple_level_guide),
                        contentDescription = "couple level guide",
                    )
                }
                Spacer(modifier = Modifier.width(18.dp))
            }
            Spacer(modifier = Modifier.height(6.dp))
            // 当前心动值
            Row {
                Spacer(modifier = Modifier.width(16.dp))
                // toInt truncates toward zero, so a currentValue of 100.9 is shown as 100;
                // diffToNext on the next line is truncated the same way.
                Text(
                    text = "当前心动值：${model.currentValue.toInt()}",
                    color = Color(0xFF782F47),
                    fontSize = 14.sp,
                )
                Text(
                    text = "（距下一等级差${model.diffToNext.toInt()}）",
                    color = Color(0xFFCB8DA7),
                    fontSize = 14.sp,
                )
            }

            // progressRatio is passed through unchanged; the horizontal padding comes after
            // fillMaxWidth, so the bar is inset 16 dp from each side of the full width.
            Spacer(modifier = Modifier.height(11.dp))
            // 进度条
            LinearRoundedProgressIndicator(
                progress = model.progressRatio,
                color = Color(0xFFFB5552),
                trackColor = Color.White,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .padding(horizontal = 16.dp),
            )
            Spacer(modifier = Modifier.height(14.dp))

            // The state is remembered so the scroll position survives recomposition, and it is
            // also read by shortLevelList below.
            val scrollState = rememberLazyListState()
            // 等级列表
            LazyColumn(
                state = scrollState,
                verticalArrangement = Arrangement.spacedBy(7.dp),
                modifier = Modifier
                    .padding(start = 16.dp, end = 20.dp)
                    .fillMaxWidth()
                    .height(350.dp),
            ) {
                // Adds one item per entry without keys, so rows are identified by position:
                // inserting a level shifts which row each slot shows.
                for (level in levelList) {
                    item {
                        CoupleTopItem(item = level)
                    }
                }
            }

            // derivedStateOf makes readers recompose only when the boolean flips, not on every
            // scroll step. The result is true while the first visible index is 0 to 5; scrolling
            // so that index 6 is first hides the image.
            val shortLevelList by remember { derivedStateOf { scrollState.firstVisibleItemIndex < 6 } }

            Spacer(modifier = Modifier.height(26.dp))
            // Animates the more-levels image in and out as shortLevelList changes, instead of
            // toggling it instantly.
            AnimatedVisibility(visible = shortLevelList) {
                Image(
                    painter = painterResource(id = R.drawable.couple_level_list_more),
                    contentDescription = "more levels",
                )
            }
        }
    }
}

/**
 * Feeds six sample levels, enough that the list can scroll past the index-6 threshold that hides
 * the more-levels image.
 */
@Preview
@Composable
fun CoupleLevelScreenPreview() {
    AppTheme {
        CoupleLevelScreen(
            model = CoupleLevelPageModel(
                level = 3,
                currentValue = 100.0,
                diffToNext = 900.0,
                progressRatio = 0.1f,
            ),
            levelList = listOf(
                CoupleItemModel(
                    level = 3,
                    tag = "祝2205等你来",
                    desc = "2205",
                    descColor = 0xFF0080FF,
                    statusIcon = R.drawable.couple_level_list_icon_current
                ),
                CoupleItemModel(
                    level = 4,
                    tag = "解锁至臻小香液",
                    desc = "至臻小香液",
                    descColor = 0xFFFF82A5,
                    statusIcon = R.drawable.couple_level_list_icon_next
                ),
                CoupleItemModel(
                    level = 5,
                    tag = "温馨小窝任你来",
                    desc = "温馨小窝",
                    descColor = 0xFFF5D566,
                    statusIcon = R.drawable.couple_level_list_icon_default
                ),
                CoupleItemModel(
                    level = 6,
                    tag = "震撼巨轮与你装逼",
                    desc = "震撼巨轮",
                    descColor = 0xFFF5D566,
                    statusIcon = R.drawable.couple_level_list_icon_default
                ),
                CoupleItemModel(
                    level = 7,
                    tag = "超级棒棒棒棒棒等你来",
                    desc = "棒棒棒棒棒",
                    descColor = 0xFFF5D566,
                    statusIcon = R.drawable.couple_level_list_icon_default
                ),
                CoupleItemModel(
                    level = 8,
                    tag = "超超级棒棒棒棒棒棒等你来",
                    desc = "超超级棒棒棒",
                    descColor = 0xFFF5D566,
                    statusIcon = R.drawable.couple_level_list_icon_default
                ),
            ),
            onClickGuide = {},
        )
    }
}

/**
 * Draws one level row: the status icon, a 16 dp gap, then a 44 dp rounded box that fills the rest
 * of the width. The box shows "Lv.<level> <tag>", with desc colored inside tag when desc is set,
 * plus an optional corner badge when highlight is non-empty.
 */
@Composable
fun CoupleTopItem(item: CoupleItemModel) {
    // 等级列表项
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = item.statusIcon),
            contentDescription = "couple item status",
        )
        Spacer(modifier = Modifier.width(16.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    color = colorResource(id = item.tagBackgroundColor),
                ),
        ) {
            // fillMaxHeight followed by wrapContentHeight makes the text take the box's full 44 dp
            // height, then centers it vertically within that height.
            val textModifier = Modifier
                .padding(horizontal = 18.dp)
                .fillMaxHeight()
                .wrapContentHeight()
            // An empty desc means one plain text in the textColor resource with no colored part.
            if (item.desc.isEmpty()) {
                Text(
                    text = "Lv.${item.level} ${item.tag}",
                    modifier = textModifier,
                    color = colorResource(id = item.textColor),
                )
            } else {
                // Uses the first occurrence of desc in tag, so desc is expected to appear in tag.
                // Example: tag "解锁至臻小香液" with desc "至臻小香液" gives start 2, so the three spans are
                // "Lv.4 解锁", then "至臻小香液" in descColor, then an empty tail.
                val start = item.tag.indexOf(item.desc)
                Text(
                    text = buildAnnotatedString {
                        // The prefix and the tail share the fixed color, and only the middle span
                        // takes descColor. Concatenated, the three spans reproduce the full
                        // "Lv.<level> <tag>" string.
                        withStyle(
                            style = SpanStyle(color = Color(0xFFCB8DA7)),
                            block = { append("Lv.${item.level} ${item.tag.substring(0, start)}") }
                        )
                        withStyle(
                            style = SpanStyle(color = Color(item.descColor)),
                            block = { append(item.desc) }
                        )
                        withStyle(
                            style = SpanStyle(color = Color(0xFFCB8DA7)),
                            block = { append(item.tag.substring(start + item.desc.length)) }
                        )

                    },
                    modifier = textModifier,
                )
            }
            // Drawn after the level text, so in this Box the badge sits on top at the top-right
            // corner. Only its topEnd and bottomStart corners are rounded, which lets the badge
            // follow the box's 10 dp top-right curve.
            if (item.highlight.isNotEmpty()) {
                Text(
                    text = item.highlight,
                    modifier = Modifier
                        .clip(RoundedCornerShape(topEnd = 10.dp, bottomStart = 10.dp))
                        .background(color = colorResource(id = item.highlightBackgroundColor))
                        .padding(horizontal = 6.dp, vertical = 4.dp)
                        .align(Alignment.TopEnd),
                    color = Color.White,
                    fontSize = 9.sp,
                )
            }
        }
    }
}
