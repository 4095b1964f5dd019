/*
 * Draws the header card of a diamond income screen from caller-owned state holders: the diamond
 * balance, the exchange rate when withdraw mode is on, and, when withdrawal is allowed, a
 * right-edge tab that opens a ZfbAccount dialog. DiamondExchangeOverview reads the states through
 * delegates and hands the shared dialog flag down to ZfbAccountEditEntry, which both reads and
 * writes it. A submitted account travels back up through the onSubmit callbacks to
 * onSubmitZfbAccount, while the caller keeps ownership of every state.
 */
package withdraw

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.welvidor.natives.ivp.income.IncomeModel
import com.welvidor.rongim.R
import xiyuan.yiqizhumeng.com.R as AppR

/**
 * Taking State holders instead of plain values means any change to the model, mode or account
 * recomposes this card. withdrawModeState is declared mutable but is only read here.
 */
@Composable
fun DiamondExchangeOverview(
    modelState: State<IncomeModel>,
    withdrawModeState: MutableState<Boolean>,
    openZfbAccountDialogState: MutableState<Boolean>,
    zfbAccountState: State<ZfbAccount>,
    onSubmitZfbAccount: (ZfbAccount) -> Unit,
) {
    val model by modelState
    val withdrawMode by withdrawModeState
    val zfbAccount by zfbAccountState

    // Because paint comes before padding in the modifier chain, the background image fills the
    // whole 121dp box and only the content is inset from the start edge.
    Box(
        Modifier
            .fillMaxWidth()
            .height(121.dp)
            .paint(painterResource(AppR.drawable.income_top_bg), contentScale = ContentScale.FillHeight)
            .padding(start = 20.dp),
    ) {
        Column {
            Spacer(modifier = Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "我的钻石：", color = Color(0xFF8D6408), fontSize = 14.sp)
                // The exchange rate appears only in withdraw mode. For example, rate 1800
                // renders "1元:1800钻石".
                if (withdrawMode) {
                    Text(
                        text = "1元:${model.rate}钻石",
                        color = Color(0xFF8D6408),
                        fontSize = 12.sp,
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The balance is printed with a plain toString, so 1800L shows as "1800" with no
            // grouping separators or unit.
            Text(text = model.diamondAmount.toString(), color = Color(0xFF8D6408), fontSize = 45.sp)
        }

        // The entry tab also hosts the dialog, so when canWithdraw is false, setting the open
        // flag shows nothing.
        if (model.canWithdraw) {
            // The Box has start padding only, so aligning to TopEnd puts the entry tab flush
            // against the right edge.
            Column(Modifier.align(Alignment.TopEnd)) {
                Spacer(modifier = Modifier.height(21.dp))
                ZfbAccountEditEntry(
                    zfbAccount = zfbAccount,
                    openDialogState = openZfbAccountDialogState,
                    onSubmit = { onSubmitZfbAccount(it) },
                )
            }
        }
    }
}

@Preview
@Composable
fun DiamondExchangeOverviewPreview() {
    // The sample model sets canWithdraw to true so the entry tab renders, and withdraw mode is on
    // so the rate text appears too.
    val modelState = remember { mutableStateOf(IncomeModel(diamondAmount = 1800L, rate = 1800, canWithdraw = true)) }
    val withdrawModeState = remember { mutableStateOf(true) }
    // Starting the flag at false keeps the dialog closed in the preview.
    val openZfbAccountDialogState = remember { mutableStateOf(false) }
    val zfbAccountState = remember { mutableStateOf(ZfbAccount()) }
    DiamondExchangeOverview(
        modelState = modelState,
        withdrawModeState = withdrawModeState,
        openZfbAccountDialogState = openZfbAccountDialogState,
        zfbAccountState = zfbAccountState,
        onSubmitZfbAccount = {},
    )
}

@Composable
private fun ZfbAccountEditEntry(
    zfbAccount: ZfbAccount,
    openDialogState: MutableState<Boolean>,
    onSubmit: (ZfbAccount) -> Unit,
) {
    // A var delegate on the caller's MutableState writes straight back to it, so the click below
    // and the dismiss callbacks change the parent's flag.
    var open by openDialogState

    // Compose places Dialog in its own window, so emitting it ahead of the Row does not affect the
    // tab's layout.
    if (open) {
        // The flag is reset only from the two dismiss callbacks. onSubmit only forwards the
        // account, so closing after a submit is up to whoever owns the flag.
        Dialog(onDismissRequest = { open = false }) {
            ZfbAccountDialog(
                zfbAccount = zfbAccount,
                onSubmit = { onSubmit(it) },
                onCancel = { open = false },
            )
        }
    }

    // Entry tab attached to the right edge that opens the account dialog
    Row(
        modifier = Modifier
            .height(24.dp)
            .clip(RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp))
            .background(Color(0xFFB3820E))
            .clickable { open = true }
            .padding(PaddingValues(start = 9.dp, end = 3.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.social_recharge_zfb_icon),
            contentDescription = null,
            modifier = Modifier.size(17.dp),
        )
        Spacer(modifier = Modifier.width(3.dp))
        // The label depends only on whether the account string is empty. An empty string gives the
        // add prompt, and any other value gives the edit prompt.
        Text(
            text = if (zfbAccount.account.isEmpty()) "添加收款支付宝账号" else "编辑收款支付宝账号",
            color = Color.White,
            fontSize = 12.sp,
        )
    }
}
