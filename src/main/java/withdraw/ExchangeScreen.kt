/*
 * Shows a grid of exchange offers as cards, each with an icon, a coin amount, a diamond amount and
 * a tappable gradient bar. DiamondExchangeList lays out one DiamondExchangeItem per model, and a
 * tap on the bar hands that card's model back through onExchange. The screen keeps no state of its
 * own: what it shows comes only from the list passed in.
 */
package withdraw

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvidor.natives.ivp.income.exchange.DiamondExchangeModel

import xiyuan.yiqizhumeng.com.R

/**
 * The grid fits as many columns as it can, each at least 162dp wide. On a 360dp screen, 24dp of
 * padding leaves 336dp, and (336 + 12) / (162 + 12) gives 2 columns of 162dp each.
 */
@Composable
fun DiamondExchangeList(
    exchangeModelList: List<DiamondExchangeModel>,
    onExchange: (DiamondExchangeModel) -> Unit,
) {
    Column {
        LazyVerticalGrid(
            columns = GridCells.Adaptive(162.dp),
            modifier = Modifier
                .wrapContentWidth(),
            contentPadding = PaddingValues(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // No key is given, so items are tracked by their position in the list, and onExchange
            // is passed on unchanged to every card.
            items(exchangeModelList) { model ->
                DiamondExchangeItem(model = model, onExchange = onExchange)
            }
        }
    }
}

/**
 * The card sets no width of its own and takes the width of its grid cell.
 */
@Composable
fun DiamondExchangeItem(
    model: DiamondExchangeModel,
    onExchange: (DiamondExchangeModel) -> Unit,
) {
    // The bar's top sits at 171 − 36 = 135dp, so it overlaps the last dp of the 136dp column and
    // is drawn over it. The outer clip rounds all four corners, while the border rounds only the
    // top ones.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .height(171.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(136.dp)
                .border(1.dp, Color(0xFFD6D6D6), RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .background(color = Color.White),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(18.dp))
            // model.icon must be a drawable resource id, or painterResource fails.
            Image(
                painter = painterResource(id = model.icon),
                contentDescription = "coin icon",
                modifier = Modifier
                    .size(73.dp, 71.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Amounts are printed with plain toString, with no grouping, so 10000 appears as
            // "10000" followed by the unit suffix.
            Text(
                text = model.coinAmount.toString() + "金豆",
                fontSize = 12.sp,
                color = Color.Black,
            )
            Text(
                text = model.diamondAmount.toString() + "钻石",
                fontSize = 12.sp,
                color = Color(0xFFE39200),
            )
        }
        // Because clickable comes after background, the whole 36dp bar is the tap target. A tap
        // only calls onExchange with this card's model and changes nothing here.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(36.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFFC5471),
                            Color(0xFFFFAE16),
                        )
                    )
                )
                .clickable { onExchange(model) },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "立即兑换",
                fontSize = 14.sp,
                color = Color.White
            )
        }
    }
}

/**
 * The preview feeds four sample models whose coin and diamond amounts are equal, with a no-op
 * callback.
 */
@Preview
@Composable
fun DiamondExchangePreview() {
    DiamondExchangeList(
        exchangeModelList = listOf(
            DiamondExchangeModel(1, R.drawable.diamond_exchange_coin_1, 5000, 5000),
            DiamondExchangeModel(1, R.drawable.diamond_exchange_coin_2, 10000, 10000),
            DiamondExchangeModel(1, R.drawable.diamond_exchange_coin_3, 50000, 50000),
            DiamondExchangeModel(1, R.drawable.diamond_exchange_coin_4, 500000, 500000),
        ),
        onExchange = {}
    )
}
