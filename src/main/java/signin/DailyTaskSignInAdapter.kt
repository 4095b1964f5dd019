/*
 * Binds sign-in models into daily-task list rows, one per day. Each row shows the day label, an
 * icon and the amount.
 */
package signin

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.natives.ivp.sdk.R

class DailyTaskSignInAdapter(list: MutableList<SignInModel> = mutableListOf()) :
    BaseRecyclerAdapter<SignInModel>(list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_daily_task_sign_in
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: ViewHolder, position: Int, item: SignInModel) {
        holder.findView<TextView>(R.id.day).text = "第${item.day}天"
        // Selected items show the done icon and the rest show the coin icon. Both branches set the
        // image, so a recycled row never keeps a stale icon.
        holder.getView<ImageView>(R.id.item_icon).setImageResource(if (item.selected) R.drawable.daily_task_done_icon else R.drawable.coin_bean_x110)
        holder.findView<TextView>(R.id.item_amount).text = item.amount.toString()
    }
}
