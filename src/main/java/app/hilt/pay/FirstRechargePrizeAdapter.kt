/*
 * Binds first-recharge prize items into a list, one row per day. The day label comes from the row
 * position, the icon from the item's status, and the amount from its coin value.
 */
package app.hilt.pay

import android.annotation.SuppressLint
import android.view.View
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.FirstRechargePrizeItem
import com.welvidor.natives.ivp.sdk.R

class FirstRechargePrizeAdapter(list: MutableList<FirstRechargePrizeItem> = mutableListOf()) :
    BaseRecyclerAdapter<FirstRechargePrizeItem>(list) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_first_recharge_prize
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, position: Int, item: FirstRechargePrizeItem) {
        val itemDay = holder.getTextView(R.id.item_day)
        val itemIcon = holder.getViewById<View>(R.id.item_icon)
        val itemAmount = holder.getTextView(R.id.item_amount)

        // Day labels are 1-based, so position 0 shows day 1.
        itemDay.text = "第${position + 1}天"
        // Status 1 shows the done icon. Any other status value shows the coin icon.
        itemIcon.setBackgroundResource(if (item.status == 1) R.drawable.sign_in_done else R.drawable.coin_bean_x110)
        itemAmount.text = item.coin.toString()
    }
}
