/*
 * Builds the Compose UI for a charm-level screen from a CharmInfoModel and a list of
 * CharmItemModel. CharmScreen places a top app bar above CharmPage. CharmPage scrolls a layered
 * Box: a coloured background column sits behind a padded content column. The content column shows
 * CharmInfo only when a model is present, and always shows CharmDetail, which explains the levels,
 * renders one CharmItem per entry and ends with a level table image. The only callback out is the
 * back arrow; everything else comes from parameters, plus the scroll state remembered in
 * CharmPage.
 */
package app.charm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import androidx.compose.material.TopAppBar
import coil.compose.AsyncImage
import widget.LinearRoundedProgressIndicator
import xiyuan.yiqizhumeng.com.R

@Composable
fun CharmDetail(items: List<CharmItemModel> = getItems()) {
    // The first padding comes before the background, so its 10dp shows as a gap above the white
    // card; the second padding insets the content inside the card, whose top corners alone are
    // rounded.
    Column(
        modifier = Modifier
            .padding(top = 10.dp)
            .background(Color.White, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 30.dp)
    ) {
        Text(
            "什么是魅力等级",
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            "魅力等级是您在平台魅力的象征，等级越高标识您越受欢迎。",
            color = Color(0xFF3C3C3C),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text("如何升级", color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        // Entries are composed at once in list order in a plain Column, with no lazy loading.
        Column {
            items.forEach { item ->
                CharmItem(item)
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        Text("等级&称呼", color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(15.dp))
        // fillMaxWidth with ContentScale.Fit scales the table to the card width and keeps its
        // aspect ratio.
        Image(
            painterResource(R.drawable.charm_table),
            contentDescription = "Charm level table",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun CharmInfo(model: CharmInfoModel) {
    Box(
        modifier = Modifier
            .background(
                Brush.horizontalGradient(listOf(Color(0xFF8964E6), Color(0xFF705BB8))),
                RoundedCornerShape(10.dp)
            )
            .height(128.dp)
            .fillMaxWidth()
    ) {
        Column {
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 24.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // If the avatar fails to load, a gray ColorPainter fills the 50dp circle; Crop
                // fills the circle without letterboxing.
                AsyncImage(
                    model = model.avatar,
                    contentDescription = "avatar",
                    modifier = Modifier
                        .size(50.dp)
                        .clip(CircleShape),
                    error = ColorPainter(Color.Gray),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.padding(start = 8.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(model.nickname, color = Color.White, fontSize = 14.sp)
                    Text("魅力等级 ${model.currentLevel}", color = Color(0xFFE3CFA2), fontSize = 10.sp)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Progress is current charm over the next level's threshold: 30 / 120 = 0.25 fills a
            // quarter of the bar. Both values become Float first, so the result is not truncated
            // by integer division. The padding comes after fillMaxWidth, so the bar is inset 20dp
            // on each side.
            LinearRoundedProgressIndicator(
                progress = model.currentCharmValue.toFloat() / model.nextLevelCharmValue.toFloat(),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .padding(horizontal = 20.dp),
                color = Color.White,
                trackColor = Color.Black
            )
            Row(modifier = Modifier.padding(start = 24.dp, top = 10.dp, end = 20.dp, bottom = 0.dp)) {
                // Shows nextLevelCharmValue minus currentCharmValue, e.g. 120 - 30 = 90. weight(1f) takes
                // the spare width, which pushes the Lv. label to the right edge.
                Text(
                    "距离升级还差：${(model.nextLevelCharmValue - model.currentCharmValue)}",
                    color = Color.White,
                    fontSize = 10.sp, modifier = Modifier.weight(1f)
                )
                // Uses nextLevel rather than currentLevel, so the label names the level being
                // worked toward.
                Text(
                    "Lv.${model.nextLevel}",
                    color = Color.White,
                    fontSize = 10.sp
                )
            }
        }
    }
}

@Composable
fun CharmItem(model: CharmItemModel) {
    Row(
        modifier = Modifier.padding(top = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(model.icon), contentDescription = "Charm Item icon")
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(model.title, color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(model.desc, color = Color(0xFF7F7F7F), fontSize = 12.sp)
        }
    }
}

@Composable
fun CharmPage(model: CharmInfoModel?) {
    // The whole page scrolls as one. Both columns are children of this Box, so they overlap, and
    // the content column draws on top because it is declared later.
    Box(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // Background layer: gradient header above the page background colour
        Column {
            // A fixed 112dp gradient strip; the empty Row only paints colour.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(112.dp)
                    .background(Brush.verticalGradient(listOf(Color(0xFFFC82CF), Color(0xFFFFEEEE))))
            ) {
            }
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(com.faceunity.nama.R.color.imi_new_bg))
            ) {
            }
        }
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            Spacer(modifier = Modifier.height(16.dp))
            // With a null model, as in the preview, the info card is skipped and the detail
            // section follows the 16dp spacer directly.
            model?.let { CharmInfo(it) }
            CharmDetail()
        }
    }
}

@Composable
fun CharmScreen(model: CharmInfoModel?, onNavigationBack: () -> Unit) {
    Column {
        TopAppBar(
            title = { Text("魅力等级") },
            navigationIcon = {
                IconButton(onClick = { onNavigationBack() }) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            },
            backgroundColor = Color.White
        )
        CharmPage(model)
    }
}

@Preview
@Composable
fun CharmScreenPreview() = AppTheme {
    CharmScreen(model = null, onNavigationBack = {})
}
