/*
 * Renders a list of diamond exchange and withdraw records, topped by the account's diamond amount
 * and a notice when withdrawal is allowed. ExchangeRecordPage wraps ExchangeRecordScreen in a
 * scaffold and a grey surface. The screen picks the header and then either an empty placeholder or
 * ExchangeRecordList, which draws one ExchangeRecordItem card per record. Data flows down from the
 * caller and events flow back up through onLoadMore and onRetryRemit. Apart from the remembered
 * scroll state, nothing here holds state, so the caller owns recordList and must supply the longer
 * list after loading more.
 */
package app.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.OnBottomReached
import com.faceunity.nama.R
import com.welvidor.natives.ivp.income.IncomeModel
import page.PageScaffold
import widget.EmptyScreen

/**
 * Only adds the page scaffold, with an empty title, and a light grey surface; every callback and
 * the record list pass through unchanged to ExchangeRecordScreen.
 */
@Composable
fun ExchangeRecordPage(
    onNavigationBack: () -> Unit,
    incomeModel: IncomeModel,
    recordList: List<ExchangeAndWithdrawRecordModel>,
    onLoadMore: () -> Unit,
    onRetryRemit: (String) -> Unit,
) {
    PageScaffold(
        title = "",
        onNavigationBack = { onNavigationBack() }) {
        Surface(
            color = Color(0xffF8F8F8),
        ) {
            ExchangeRecordScreen(
                incomeModel = incomeModel,
                recordList = recordList,
                onLoadMore = onLoadMore,
                onRetryRemit = onRetryRemit,
            )
        }
    }
}

/**
 * Sets canWithdraw to true and uses sampleRecords, so the header block and every sample status
 * variant render together; both callbacks are no-ops.
 */
@Preview(showBackground = true, backgroundColor = 0xfffbfbfb)
@Composable
fun ExchangeRecordPreview() {
    ExchangeRecordScreen(
        incomeModel = IncomeModel(
            diamondAmount = 1800L,
            rate = 1800,
            canWithdraw = true,
        ),
        recordList = sampleRecords(),
        onLoadMore = {},
        onRetryRemit = {},
    )
}

@Composable
fun ExchangeRecordScreen(
    incomeModel: IncomeModel,
    recordList: List<ExchangeAndWithdrawRecordModel>,
    onLoadMore: () -> Unit,
    onRetryRemit: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = 10.dp)
    ) {
        // The diamond amount and the notice text appear only when canWithdraw is true; otherwise
        // the column starts directly with the records or the empty state.
        if (incomeModel.canWithdraw) {
            Text(
                text = "${incomeModel.diamondAmount}",
                color = Color(0xff494949),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "如提现遇到打款失败，钻石不会自动返回账号，只需重新修改正确的支付宝收款账号信息，点击重新打款申请即可重新审核打款。",
                color = Color(0xff3E7800),
                fontSize = 12.sp,
            )
        }
        // With an empty list, ExchangeRecordList is not composed at all, so onLoadMore is not
        // wired up until the caller supplies at least one record.
        if (recordList.isEmpty()) {
            EmptyScreen(
                icon = R.drawable.empty_heart_gray,
                desc = "暂无钻石兑换记录",
            )
        } else {
            Spacer(modifier = Modifier.height(12.dp))
            ExchangeRecordList(
                recordList = recordList,
                onLoadMore = onLoadMore,
                onRetryRemit = onRetryRemit,
            )
        }
    }
}

@Composable
fun ExchangeRecordList(
    recordList: List<ExchangeAndWithdrawRecordModel>,
    onLoadMore: () -> Unit,
    onRetryRemit: (String) -> Unit,
) {
    // The remembered state keeps the scroll position across recompositions and is the same object
    // checked by OnBottomReached below, which ties paging to this list's scrolling.
    val listState = rememberLazyListState()
    LazyColumn(
        state = listState,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // No key is given, so items are identified by position; each card receives the shared
        // onRetryRemit callback.
        items(recordList) { record ->
            ExchangeRecordItem(
                model = record,
                onRetryRemit = onRetryRemit,
            )
        }
    }
    // Watches the same listState and asks the caller for more records; new records only show up
    // when this composable is recomposed with a longer recordList.
    listState.OnBottomReached {
        onLoadMore()
    }
}

/**
 * Draws a fixed 82dp rounded card, with the label and amount on the left and the status, optional
 * retry control and time aligned to the right edge.
 */
@Composable
fun ExchangeRecordItem(model: ExchangeAndWithdrawRecordModel, onRetryRemit: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(82.dp)
            .clip(RoundedCornerShape(5.dp))
            .border(1.dp, Color(0xffE3E3E3), RoundedCornerShape(5.dp))
            .background(Color.White)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            // Both amountLabel and formatAmount take isWithdraw, so one card layout serves
            // withdraw and exchange records alike.
            Text(
                text = amountLabel(model.isWithdraw),
                color = Color(0xff686868),
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = formatAmount(model.amount, model.isWithdraw),
                color = Color(0xff686868),
                fontSize = 18.sp,
            )
        }
        // The weight of 1 takes all remaining width, which pushes the status column to the end
        // whatever the length of the amount text.
        Spacer(modifier = Modifier.weight(1.0f))
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = model.status.desc,
                    color = model.status.color,
                    fontSize = 12.sp,
                )
                // The retry control is shown only when the status allows re-application; tapping
                // it reports this record's id, not the whole model, to onRetryRemit.
                if (model.status.canReApply) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "",
                        modifier = Modifier
                            .background(Color(0xffFC5471), RoundedCornerShape(10.dp))
                            .padding(
                                horizontal = 8.dp,
                                vertical = 2.dp,
                            )
                            .clickable(onClick = { onRetryRemit(model.id) }),
                        color = Color(0xffFFFFFF),
                        fontSize = 12.sp,
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = model.time,
                color = Color(0xff686868),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Builds preview data from one base record and varies only the status, plus isWithdraw in the last
 * entry; copy keeps every other field from the base, so each buildStatus argument combination
 * listed gets its own card.
 */
fun sampleRecords(): List<ExchangeAndWithdrawRecordModel> {
    val base = ExchangeAndWithdrawRecordModel(
        id = "",
        isWithdraw = true,
        amount = 100,
        status = buildStatus(0),
        time = "",
    )
    return listOf(
        base,
        base.copy(status = buildStatus(1)),
        base.copy(status = buildStatus(2)),
        base.copy(status = buildStatus(3)),
        base.copy(status = buildStatus(4)),
        base.copy(status = buildStatus(4, withdrawFailedStatus = 1)),
        base.copy(status = buildStatus(5)),
        base.copy(status = buildStatus(6)),
        base.copy(isWithdraw = false, status = buildStatus(5, false)),
    )
}
