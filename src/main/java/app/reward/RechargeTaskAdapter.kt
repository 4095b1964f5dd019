/*
 * Binds recharge-task items into list cells, picking each cell's background, status badge,
 * caption, caption color and click behavior from awardInfo, finishState and receiveState. A
 * finishState of 0 selects the unfinished visuals, and any other value selects the finished ones.
 * Tapping an award whose awardType is 1 passes its giftSn to the onShowPrizeDetail callback
 * supplied by the owner.
 */
package app.reward

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.RechargeTaskItem
import com.welvidor.natives.ivp.sdk.R
import app.common.noFastClick
import image.ImageLoader

@StabilityInferred(parameters = 0)
class RechargeTaskAdapter(
    list: MutableList<RechargeTaskItem> = mutableListOf(),
    private val onShowPrizeDetail: (Int) -> Unit,
) : BaseRecyclerAdapter<RechargeTaskItem>(list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_daily_task_recharge
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, position: Int, item: RechargeTaskItem) {
        val contentBg = holder.getImageView(R.id.content_bg)
        val doneStatus = holder.getImageView(R.id.done_status)
        val bottomText = holder.getTextView(R.id.bottom_text)
        // Without an award, the background is a local drawable chosen by finish state; with an
        // award, the award icon is loaded from its URL instead.
        if (item.awardInfo == null) {
            if (item.finishState == 0) {
                contentBg.setImageResource(R.drawable.item_recharge_task_bg_undone)
            } else {
                contentBg.setImageResource(R.drawable.item_recharge_task_bg_done)
            }
        } else {
            ImageLoader.loadImage(contentBg.context, contentBg, item.awardInfo!!.awardIcon)
        }

        // The badge is hidden only for an unfinished task that carries an award; e.g. finishState
        // 0 with awardInfo set gives GONE, while finishState 1 with no award gives VISIBLE.
        doneStatus.visibility = if (item.awardInfo == null || item.finishState > 0) View.VISIBLE else View.GONE
        if (item.finishState == 0) {
            doneStatus.setImageResource(R.drawable.recharge_task_undone)
            bottomText.setTextColor(Color.parseColor("#6D6D6D"))
        } else {
            doneStatus.setImageResource(R.drawable.recharge_task_done)
            bottomText.setTextColor(Color.parseColor("#0BC200"))
        }

        // The caption shows the day count unless an award is finished. For example, dayNum 3 with
        // finishState 0 gives the day text, and finishState 1 with receiveState 0 gives the
        // claimable text.
        bottomText.text = if (item.awardInfo == null || item.finishState == 0) {
            "充值${item.dayNum}天"
        } else {
            if (item.receiveState == 0) {
                "可领取"
            } else {
                "已领取"
            }
        }

        if (item.awardInfo?.awardType == 1) {
            contentBg.setOnClickListener { v -> onPrizeClick(item, v) }
        } else {
            // Recycled holders would otherwise keep the prize click of an earlier item.
            contentBg.setOnClickListener(null)
        }
    }

    private fun onPrizeClick(item: RechargeTaskItem, v: View) {
        // noFastClick filters rapid repeat taps; the !! relies on convert attaching this only when
        // awardInfo was non-null.
        v.noFastClick {
            onShowPrizeDetail(item.awardInfo!!.giftSn)
        }
    }
}
