/*
 * Draws two selectable fate card tiles, a 7-day and a 14-day one, priced from a list.
 * GardeVelItems keeps the selected tier in remembered state and reports the 7-day tier once on
 * first composition. It passes each tile a selected flag and a tap callback. GardeVelItem draws
 * one tile and reports taps with that tile's level.
 */
package gardevel

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.ui.tooling.preview.Preview
import app.theme.AppTheme
import xiyuan.yiqizhumeng.com.R

/**
 * Tapping anywhere in the 154dp tile passes the tile's own level to onClick.
 */
@Composable
fun GardeVelItem(gardeVelLevel: FateLevel, selected: Boolean, onClick: (FateLevel) -> Unit){
    // A remembered interaction source with a null indication makes the tile clickable with no
    // ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = Modifier
        .width(154.dp)
        .clickable(interactionSource = interactionSource, indication = null) {
            onClick(gardeVelLevel)

        }
    ) {
        // Card background, shifted down below the icon's top edge
        Column {
            Spacer(modifier = Modifier.height(14.dp))
            // This background swap is the only visual sign of selection.
            Image(painter = painterResource(id = if (selected) R.drawable.fate_card_item_bg_selected_ else R.drawable.fate_card_item_bg_normal), contentDescription = null)
        }
        Column(modifier = Modifier
            .fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            Box {
                Image(painter = painterResource(id = gardeVelLevel.iconRes), contentDescription = null)
            }
            // Merging includeFontPadding = false into the current style drops the platform's extra
            // font padding around the price.
            Text(
                text = "￥${gardeVelLevel.prize}",
                color = Color.White,
                fontSize = 19.sp,
                style = LocalTextStyle.current.merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
            )


        }

    }}

@Preview
@Composable
fun GardeVelItemPreview(){
    AppTheme {
        GardeVelItem(gardeVelLevel = FateLevel.SevenDayLevel(99), true){}
    }

}


/**
 * priceList needs at least two entries: index 0 prices the 7-day tier and index 1 the 14-day tier.
 * With fewer entries, indexing throws IndexOutOfBoundsException.
 */
@Composable
fun GardeVelItems(priceList: List<Int>, onClick: (FateLevel) -> Unit = {FateLevel.SevenDayLevel(priceList[0])}) {
    val initialLevel = FateLevel.SevenDayLevel(priceList[0])
    // The constant key makes this run once on entering composition, reporting the 7-day tier as
    // the initial choice; recomposition does not rerun it.
    LaunchedEffect(true){
        onClick(initialLevel)

    }
    // Without keys, remember keeps this selection across recompositions, even when priceList
    // changes.
    var level by remember { mutableStateOf<FateLevel>(initialLevel) }

    val onLevelSelect = { newLevel: FateLevel ->
        level = newLevel
        onClick(newLevel)
    }
    Row{
        // Selection uses data-class equality, so fresh instances built on each recomposition still
        // match the stored level. For example, with prices 99 and 999, after a tap on the second
        // tile level is FourteenDayLevel(999), and only that tile is drawn as selected.
        GardeVelItem(FateLevel.SevenDayLevel(priceList[0]), level == FateLevel.SevenDayLevel(priceList[0]), { onLevelSelect(FateLevel.SevenDayLevel(priceList[0]))})
        Spacer(modifier = Modifier.width(28.dp))
        GardeVelItem(FateLevel.FourteenDayLevel(priceList[1]), level == FateLevel.FourteenDayLevel(priceList[1]), {onLevelSelect(FateLevel.FourteenDayLevel(priceList[1]))})
    }
}

@Preview
@Composable
fun GardeVelItemsPreview(){
    AppTheme {
        // The 7-day tile shows as selected from the initial state, and the empty callback ignores
        // the launch report.
        GardeVelItems(listOf(99, 999)) { }
    }
}
