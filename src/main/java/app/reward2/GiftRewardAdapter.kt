/*
 * Binds each gift reward entry to one row of the item_gift_reward layout, filling the gift name,
 * received amount and time text views; the base adapter owns the item list and the view holders.
 */
package app.reward2

import android.widget.TextView
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.GiftRewardBean
import xiyuan.yiqizhumeng.com.R

class GiftRewardAdapter @JvmOverloads constructor(
    list: MutableList<GiftRewardBean> = ArrayList(),
) : BaseRecyclerAdapter<GiftRewardBean>(list) {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_gift_reward

    override fun convert(
        holder: ViewHolder,
        position: Int,
        item: GiftRewardBean,
    ) {
        val rewardName = holder.getView<TextView>(R.id.reward_name)
        val rewardAmount = holder.getView<TextView>(R.id.reward_amount)
        val rewardTime = holder.getView<TextView>(R.id.reward_time)
        rewardName.text = item.giftName
        // The amount gets a leading plus sign, so a recvAmount of 5 is shown as "+5".
        rewardAmount.text = "+${item.recvAmount}"
        rewardTime.text = item.addTime
    }
}
