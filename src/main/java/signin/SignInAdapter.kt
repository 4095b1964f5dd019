/*
 * Binds sign-in models into sign-in list rows, one per day. Each row shows its day label, an icon
 * and the amount.
 */
package signin

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.natives.ivp.sdk.R

class SignInAdapter(
    list: MutableList<SignInModel> = mutableListOf(),
) : BaseRecyclerAdapter<SignInModel>(list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_sign_in
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: ViewHolder, position: Int, item: SignInModel) {
        holder.findView<TextView>(R.id.item_day).text = "第${item.day}天"
        // The icon is set as a background rather than an image: the done drawable when selected,
        // the coin drawable otherwise.
        holder.getView<View>(R.id.item_icon).setBackgroundResource(if (item.selected) R.drawable.sign_in_done else R.drawable.coin_bean_x66)
        holder.findView<TextView>(R.id.item_amount).text = item.amount.toString()
    }
}
