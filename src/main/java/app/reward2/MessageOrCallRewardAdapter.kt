/*
 * Binds each preformatted message-or-call reward model to one row of the
 * item_message_or_call_reward layout, filling the type name, reward and time text views; the base
 * adapter owns the list and the view holders.
 */
package app.reward2

import android.widget.TextView
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import xiyuan.yiqizhumeng.com.R

class MessageOrCallRewardAdapter @JvmOverloads constructor(
    list: MutableList<MessageOrCallRewardModel> = ArrayList(),
) : BaseRecyclerAdapter<MessageOrCallRewardModel>(list) {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_message_or_call_reward

    override fun convert(
        holder: ViewHolder,
        position: Int,
        item: MessageOrCallRewardModel,
    ) {
        val rewardName = holder.getView<TextView>(R.id.reward_name)
        val rewardAmount = holder.getView<TextView>(R.id.reward_amount)
        val rewardTime = holder.getView<TextView>(R.id.reward_time)
        rewardName.text = item.typeName
        // Set unchanged because the fragment's toModels has already added the plus sign.
        rewardAmount.text = item.reward
        rewardTime.text = item.time
    }
}
