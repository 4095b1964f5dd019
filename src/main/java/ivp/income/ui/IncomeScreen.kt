/*
 * Builds the income screen: a gold card showing the diamond balance, two navigation rows and a
 * gradient button, each of which starts another activity. IncomePage wraps IncomeScreen in a
 * PageScaffold, and IncomeScreen hands the current IncomeModel from its State to IncomeOverview.
 * IncomeOverview adds an RmbValueView badge only when the model allows withdrawal. The click
 * lambdas read the State again when tapped, so each activity receives the model as it is at that
 * moment.
 */
package ivp.income.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.faceunity.nama.R
import com.welvidor.natives.ivp.income.IncomeModel
import com.welvidor.natives.ivp.income.detail.RewardActivity
import com.welvidor.natives.ivp.income.exchange.DiamondExchangeActivity
import com.welvidor.natives.ivp.income.record.ExchangeAndWithdrawRecordActivity

import java.text.DecimalFormat

import page.PageScaffold
import widget.GradientButton

/**
 * 我的收益
 */
@Composable
fun IncomePage(
    onNavigationBack: () -> Unit,
    incomeModelState: State<IncomeModel>,
) {
    // The title is left empty and the back action is forwarded unchanged, so the host decides what
    // leaving the page means.
    PageScaffold(
        title = "",
        onNavigationBack = { onNavigationBack() },
    ) {
        Surface(color = Color(0xFFF8F8F8)) {
            IncomeScreen(incomeModelState)
        }
    }
}

@Composable
fun IncomeScreen(
    incomeModelState: State<IncomeModel>,
) {
    // The context is captured during composition because the click lambdas below run outside
    // composition and need it to start activities.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(modifier = Modifier.height(6.dp))
        // Reading incomeModelState.value during composition subscribes this screen to the State,
        // so a new model recomposes the card.
        IncomeOverview(
            incomeModel = incomeModelState.value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
        )
        Spacer(modifier = Modifier.height(12.dp))
        IncomeNavigationItem(
            "",
            onNavigation = { RewardActivity.start(context) }
        )
        Spacer(modifier = Modifier.height(6.dp))
        IncomeNavigationItem(
            title = "",
            onNavigation = {
                ExchangeAndWithdrawRecordActivity.start(
                    context,
                    incomeModelState.value,
                )
            },
        )
        Spacer(modifier = Modifier.height(76.dp))
        // fillMaxWidth followed by wrapContentWidth centers the fixed-size button horizontally
        // within the full row.
        GradientButton(
            backgroundBrush = Brush.horizontalGradient(
                listOf(
                    Color(0xFFFC5471),
                    Color(0xFFFFAE16),
                ),
            ),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(22.dp),
            Modifier.size(width = 334.dp, height = 44.dp),
            onClick = { DiamondExchangeActivity.start(context, incomeModelState.value) },
        ) {

        }
    }
}

@Composable
fun IncomeOverview(incomeModel: IncomeModel, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(10.dp)
    Box(
        modifier = modifier
            .clip(shape)
            .background(brush = Brush.horizontalGradient(listOf(Color(0xFFE5C17F), Color(0xFFF2D8A7)))),
    ) {
        // The badge is composed only when withdrawal is allowed, and TopEnd alignment places it
        // flush against the card's right edge.
        if (incomeModel.canWithdraw) {
            Column(
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                RmbValueView(
                    amount = incomeModel.diamondAmount,
                    rate = incomeModel.rate,
                )
            }
        }
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Box has no fixed height, so these spacers and the two texts set the card's
            // height.
            Spacer(modifier = Modifier.height(62.dp))
            Text(
                text = incomeModel.diamondAmount.toString(),
                fontSize = 50.sp,
                color = Color(0xFF8A5D03),
            )
            Text(
                text = "我的钻石余额",
                color = Color(0xFF8D6408),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(28.dp))
        }
    }
}

@Composable
fun RmbValueView(
    amount: Long,
    rate: Int,
    modifier: Modifier = Modifier,
) {
    // Only the start corners are rounded, and a 13dp radius is half the 26dp height, so the left
    // end is a semicircle and the right end meets the card edge square.
    Row(
        modifier = modifier
            .height(26.dp)
            .clip(RoundedCornerShape(topStart = 13.dp, bottomStart = 13.dp))
            .background(
                color = Color(0xFFB3820E),
            )
            .padding(start = 6.dp, end = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(color = Color.White),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "",
                fontSize = 12.sp,
                color = Color(0xFFB3820E),
            )
        }
        Spacer(modifier = Modifier.width(4.dp))
        // The balance is divided by the rate in Double arithmetic: 2500 with rate 1000 gives
        // "2.50". A rate of 0 gives infinity or NaN instead of throwing, and the separator follows
        // the default locale.
        Text(
            text = "${DecimalFormat("0.00").format(amount.toDouble() / rate)}",
            color = Color.White,
            fontSize = 12.sp,
        )
    }
}

@Composable
fun IncomeNavigationItem(
    title: String,
    onNavigation: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(54.dp)
            .clickable(
                indication = ripple(color = Color(0xFFCFD8DC)),
                interactionSource = remember { MutableInteractionSource() },
                onClick = { onNavigation() },
            )
            .padding(start = 16.dp, end = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        // The weighted spacer takes all remaining width, which pushes the arrow to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        // A null contentDescription makes the arrow decorative, so accessibility services skip it.
        Image(
            painter = painterResource(R.drawable.arrow_nav),
            contentDescription = null,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF8F8F8)
@Composable
fun IncomePreview() {
    // The State is remembered so that a recomposition of the preview does not rebuild the sample
    // model.
    val incomeModelState = remember {
        mutableStateOf(IncomeModel(1800L, 1800, true))
    }
    IncomeScreen(incomeModelState)
}
