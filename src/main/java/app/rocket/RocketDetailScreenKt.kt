/*
 * Renders a rocket detail page in Jetpack Compose. RocketDetailPage observes the view model's
 * uiModel LiveData and, once a value arrives, shows RocketDetailScreen inside a titled scaffold on
 * a dark purple surface. The screen stacks four sections in one scrolling column: a horizontal row
 * of status cells, a list of task rows showing score against maximum, and two text panels. Each
 * section pairs RocketDetailModule, which lays a title image over the top of its content, with
 * RocketDetailItem, a bordered gradient card. A preview composes the screen with sample data.
 */
package app.rocket

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welvidor.ivp.core.api.model.RocketTaskBean
import com.welvidor.rongim.R
import page.PageScaffold as TitleBarScaffold

@Composable
internal fun RocketDetailPage(
    onNavigationBack: () -> Unit,
    viewModel: RocketDetailViewModel = viewModel(),
) {
    // observeAsState yields null until the LiveData emits, and the let below skips null, so
    // nothing at all is drawn before the first model arrives.
    val uiModel by viewModel.uiModel.observeAsState()
    uiModel?.let { model ->
        TitleBarScaffold("", { onNavigationBack() }) {
            Surface(color = Color(0xFF280F6B)) {
                RocketDetailScreen(uiModel = model)
            }
        }
    }
}

@Composable
internal fun RocketDetailScreen(
    uiModel: RocketDetailModel,
) {
    // verticalScroll lets the four sections together run taller than the screen. The padding comes
    // after the scroll modifier, so it scrolls along with the content instead of staying fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 15.dp, vertical = 8.dp),
    ) {
        RocketDetailModule(
            drawable = R.drawable.rocket_detail_title_1,
        ) {
            RocketDetailItem {
                // height is applied before padding, so the 32dp top padding comes out of the 94dp,
                // leaving 62dp for the status cells.
                LazyRow(
                    modifier = Modifier
                        .height(94.dp)
                        .padding(top = 32.dp),
                ) {
                    // Each cell is at least 82dp wide, so four statuses need at least 328dp.
                    // Anything wider than the card scrolls sideways inside this row.
                    items(uiModel.statuses) { model ->
                        RocketStatusItem(
                            model = model,
                            modifier = Modifier.widthIn(min = 82.dp),
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        RocketDetailModule(
            drawable = R.drawable.rocket_detail_title_2,
        ) {
            RocketDetailItem {
                // Tasks are placed in a plain Column rather than a vertical lazy list, because a
                // vertical lazy list would be measured with unbounded height inside the vertically
                // scrolling parent.
                Column(
                    modifier = Modifier
                        .padding(start = 14.dp, top = 26.dp, end = 14.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Every task is composed at once. With an empty list the card still shows,
                    // about 42dp tall from its padding alone.
                    uiModel.tasks.forEach {
                        RocketTaskItem(
                            model = it,
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        RocketDetailModule(
            drawable = R.drawable.rocket_detail_title_3,
        ) {
            RocketDetailItem {
                RocketDesc(uiModel.levelDesc)
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        RocketDetailModule(
            drawable = R.drawable.rocket_detail_title_4,
        ) {
            RocketDetailItem {
                RocketDesc(uiModel.rocketDesc)
            }
        }
    }
}

@Composable
fun RocketDetailModule(
    @DrawableRes drawable: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Box draws its children in declaration order, so the Image declared after the Column is
    // painted on top of the content. The 23dp spacer starts the card below the image's top edge,
    // so the image overhangs the card.
    Box(
        modifier = modifier,
    ) {
        Column {
            Spacer(modifier = Modifier.height(23.dp))
            content()
        }
        // The title image is drawn over the top of the module content
        Image(
            painter = painterResource(drawable),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
        )
    }
}

@Composable
fun RocketDetailItem(
    content: @Composable (Modifier) -> Unit,
) {
    // The card fills the width and carries a 2dp border and a vertical gradient, both with the
    // same 10dp rounded shape. contentAlignment centers whatever content is narrower than the
    // card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(2.dp, Color(0xFF8956FF), RoundedCornerShape(10.dp))
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF6B40DD),
                        Color(0xFF3A048E),
                    )
                ),
                shape = RoundedCornerShape(10.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // The content lambda receives a full-width, wrap-height modifier that it may apply to its
        // root.
        content(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )
    }
}

@Composable
fun RocketStatusItem(
    model: RocketStatusModel,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = model.title,
            color = Color.White,
            fontSize = 15.sp,
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = model.desc,
            color = Color.White,
            fontSize = 12.sp,
        )
    }
}

@Composable
fun RocketTaskItem(
    model: RocketTaskBean,
) {
    // The clip comes before the border and background, so the fill stays inside the 10dp rounded
    // corners. The fixed 75dp height is why the description below is capped at two lines with an
    // ellipsis.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(75.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(2.dp, Color(0xFF8956FF), RoundedCornerShape(10.dp))
            .background(Color(0xFFEBCFFF))
            .padding(start = 18.dp, end = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left over after the 12dp spacer and the
        // score text. Long titles or descriptions therefore shrink this column rather than push
        // the score off the row.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            Text(
                text = model.title,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = model.desc,
                color = Color.Black,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The score and maximum are joined with a slash, so a score of 0 and a maxScore of 10
        // shows as "0/10".
        Text(
            text = "${model.score}/${model.maxScore}",
            color = Color(0xFFB620E0),
            fontSize = 12.sp,
        )
    }
}

@Composable
fun RocketDesc(
    desc: String,
) {
    // This padding matches the task column's padding (14/26/14/16), so the text panels line up
    // with the task rows in the other sections.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 14.dp, top = 26.dp, end = 14.dp, bottom = 16.dp)
    ) {
        // The rounded panel is drawn on the Text itself. Because padding comes last in the chain,
        // the 10dp gap sits inside the border and background. An empty desc still draws the panel,
        // sized by that padding alone.
        Text(
            text = desc,
            color = Color.Black,
            fontSize = 12.sp,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .border(2.dp, Color(0xFF8956FF), RoundedCornerShape(10.dp))
                .background(Color(0xFFEBCFFF))
                .padding(10.dp)
        )
    }
}

@Preview
@Composable
fun RocketDetailScreenPreview() {
    // The sample data covers the edge cases: one status has an empty title, so only its
    // description shows, and rocketDesc is empty, so the last section shows an empty panel.
    RocketDetailScreen(
        uiModel = RocketDetailModel(
            statuses = listOf(
                RocketStatusModel(
                    title = "23/100",
                    desc = "当前活跃积分",
                ),
                RocketStatusModel(
                    title = "",
                    desc = "当前活跃等级",
                ),
                RocketStatusModel(
                    title = "23/100",
                    desc = "火箭可用次数",
                ),
                RocketStatusModel(
                    title = "23/100",
                    desc = "今日推荐人数",
                ),
            ),
            tasks = listOf(
                RocketTaskBean(
                    "",
                    "成功发布1条动态，活跃积分+10",
                    0,
                    10
                ),
                RocketTaskBean(
                    "",
                    "每日每新增1级以上密友，活跃积分+10",
                    0,
                    20
                ),
                RocketTaskBean(
                    "",
                    "当日每获得2000金豆，活跃积分+1",
                    0,
                    50
                ),
                RocketTaskBean(
                    "",
                    "每日与5级以上密友亲密度增长大于20，活跃积分+10",
                    0,
                    20
                ),
            ),
            levelDesc = "青铜：未完成真人认证、实名认证、绑定邀请码的女性用户\n" +
                    "白银：完成真人认证、实名认证、绑定邀请码的女性用户\n" +
                    "黄金：完成真人认证、实名认证、绑定邀请码的女性用户，且当日活跃积分≥30分，则当日和次日均为黄金等级\n" +
                    "钻石：完成真人认证、实名认证、绑定邀请码的女性用户，且当日活跃积分≥80分，则当日和次日均为钻石等级",
            rocketDesc = "",
        ),
    )
}
