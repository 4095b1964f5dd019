/*
 * Renders a withdrawal confirmation dialog that shows the requested amount, the income tax
 * deducted from it and the net amount received, then reports the user's choice through callbacks.
 * WithdrawTaxScreen builds three WithdrawTaxInfoModel rows from amount and taxRate and passes them
 * to WithdrawTaxInfoItemList. That list lays each row out with WithdrawTaxInfoItem as a label and
 * value over a dashed divider. No state is held here, so every figure is recomputed from the
 * parameters on each recomposition.
 */
package withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DecimalFormat
import java.text.NumberFormat
import widget.DashedDivider

/**
 * One summary row: a label shown on the left and an already formatted value shown on the right,
 * with no formatting done here.
 */
data class WithdrawTaxInfoModel(val title: String, val detail: String)

/**
 * Draws one row as a 12 dp gap, then the label and value on one line, then a 10 dp gap and a light
 * grey dashed rule with the interval pair 16 and 8.
 */
@Composable
fun WithdrawTaxInfoItem(
    model: WithdrawTaxInfoModel
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(12.dp))
        Row {
            Text(
                text = model.title,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            // The weighted spacer takes all the width left over, which pushes the value text to
            // the right edge of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = model.detail,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        Spacer(Modifier.height(10.dp))
        DashedDivider(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFDBDBDB),
            intervals = floatArrayOf(16f, 8f),
        )
    }
}

/**
 * Lays out the rows lazily in list order; an empty list draws nothing.
 */
@Composable
fun WithdrawTaxInfoItemList(list: List<WithdrawTaxInfoModel>) {
    LazyColumn{
        items(list) {
            WithdrawTaxInfoItem(it)
        }
    }
}

/**
 * Dialog body for a withdrawal of amount whole units taxed at taxRate, which defaults to 0.06.
 * Confirm passes back the gross amount, not the net one.
 */
@Composable
fun WithdrawTaxScreen(
    amount: Int,
    taxRate: Double = 0.06,
    onConfirm: (amount: Int) -> Unit,
    onCancel: () -> Unit,
){
    Surface(
        modifier = Modifier.width(334.dp),
        shape = RoundedCornerShape(10f),
        color = Color.White,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // 提现订单标题
            Text(
                text = "提现订单",
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // 提现信息
            val decimalFormat: NumberFormat = DecimalFormat("0.00")
            val amountDouble = amount.toDouble()

            // With amount 40 and the default rate, the tax is 40 × 0.06 = 2.4 and shows as
            // "-￥2.40". The net is 40 × 0.94 = 37.6 and shows as "￥37.60". The gross line prints
            // the Int as "￥40" without decimals. The "0.00" pattern always keeps two decimals and
            // at least one integer digit, using DecimalFormat's default half-even rounding.
            WithdrawTaxInfoItemList(
                listOf(
                    WithdrawTaxInfoModel("本次提现金额", "￥$amount"),
                    WithdrawTaxInfoModel("个人所得税", "-￥${decimalFormat.format(amountDouble * taxRate)}"),
                    WithdrawTaxInfoModel("实际到账金额", "￥${decimalFormat.format(amountDouble * (1 - taxRate))}"),
                )
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Static note saying the amount received is what remains after income tax, charged at
            // 6% under national rules.
            Text(
                text = "温馨提示：实际到账以扣除个人所得税的金额为准，个人所得税按照国家规定的6%收取。",
                color = Color(0xFF6D7278),
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Fixed 288 × 40 dp rounded button whose label uses the theme's onSurface colour.
            Button(
                onClick = {
                    onConfirm(amount)
                },
                modifier = Modifier.size(288.dp, 40.dp),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFFC5471))
            ) {
                Text(
                    text = "继续提现",
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.wrapContentSize()
                )
            }
            // Cancel only invokes onCancel, and this composable does not hide itself.
            TextButton(
                onClick = {
                    onCancel()
                }
            ) {
                Text(
                    modifier = Modifier.wrapContentSize(),
                    text = "取消",
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * Preview with amount 40 and no-op callbacks, which yields the 2.40 tax row and the 37.60 net row.
 */
@Composable
@Preview
fun WithdrawTaxScreenPreview(){
    WithdrawTaxScreen(40, onConfirm = {}, onCancel = {})
}
