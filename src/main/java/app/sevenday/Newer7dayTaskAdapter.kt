/*
 * Binds each task item to a row with a prize icon, count, title and description. The row then
 * takes one of three states: already received, finished and claimable, or in progress with a
 * progress counter. The claim button sends the task id to obtainPrize through noFastClick.
 */
package app.sevenday

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.noFastClick
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.Newer7dayTaskItem
import com.welvidor.natives.ivp.sdk.R
import gift.parseGiftImageUrl
import image.ImageLoader

class Newer7dayTaskAdapter(
    list: List<Newer7dayTaskItem> = ArrayList(),
    private val obtainPrize: (taskId: String) -> Unit,
) : BaseRecyclerAdapter<Newer7dayTaskItem>(list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_newer_7day_task
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, position: Int, item: Newer7dayTaskItem) {
        val prizeIcon: ImageView = holder.findView(R.id.prize_icon)
        val prizeNum: TextView = holder.getTextView(R.id.prize_num)
        val taskTitle: TextView = holder.getTextView(R.id.task_title)
        val taskDesc: TextView = holder.getTextView(R.id.task_desc)
        val taskStatus: TextView = holder.getTextView(R.id.task_status)
        val obtain: View = holder.getView(R.id.obtain)

        // Award type 0 shows the local coin drawable. Every other type loads a gift image derived
        // from giftSn.
        if (item.awardType == 0) {
            prizeIcon.setImageResource(R.drawable.coin_bean_x110)
        } else {
            ImageLoader.loadImage(prizeIcon.context, prizeIcon, item.giftSn.parseGiftImageUrl())
        }
        prizeNum.text = "x" + item.awardNum
        taskTitle.text = item.title
        taskDesc.text = item.desc

        // hasReceive is checked before hasFinish, so a received task hides the claim button even
        // when hasFinish is also 1. A task in progress with process 3 and needNum 5 shows "3/5".
        if (item.hasReceive == 1) {
            taskStatus.visibility = View.VISIBLE
            taskStatus.text = "已领取"
            obtain.visibility = View.GONE
        } else if (item.hasFinish == 1) {
            taskStatus.visibility = View.GONE
            obtain.visibility = View.VISIBLE
        } else {
            taskStatus.visibility = View.VISIBLE
            taskStatus.text = "${item.process}/${item.needNum}"
            obtain.visibility = View.GONE
        }

        // The listener is set in every state, but a GONE view receives no taps, so it only fires
        // in the finished, unreceived state.
        obtain.setOnClickListener { it.noFastClick { obtainPrize.invoke(item.taskId) } }
    }
}
