/*
 * Binds recharge options into list rows. Each row shows a tag from the tip code, a coin count, a
 * price in yuan and an optional description. The item's selected flag switches the row between a
 * pink outlined style and a gray outlined style. The number format and both text colors are
 * created once and shared by every row.
 */
package app.hilt.pay

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import app.common.ScreenUtils
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import carbon.widget.ImageView
import com.welvidor.natives.ivp.sdk.R
import java.text.NumberFormat

/**
 * 充值选项列表
 */
class SocialRechargeAdapter(list: MutableList<SocialRechargeModel> = mutableListOf()) :
    BaseRecyclerAdapter<SocialRechargeModel>(list) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, position: Int, item: SocialRechargeModel) {
        val rechargeItemBg = holder.getView(R.id.recharge_item_bg) as ImageView
        val tag = holder.getTextView(R.id.tag)
        val coin = holder.getTextView(R.id.coin)
        val amount = holder.getTextView(R.id.amount)
        val additional = holder.getTextView(R.id.additional)

        val info = item.info
        // Tip 1 shows a red "hot" tag and tip 2 a yellow "limited" tag. Any other value hides the
        // tag.
        when (info.tip) {
            1 -> {
                tag.visibility = View.VISIBLE
                tag.text = "热销"
                tag.setBackgroundColor(Color.parseColor("#FF614C"))
            }
            2 -> {
                tag.visibility = View.VISIBLE
                tag.text = "限时"
                tag.setBackgroundColor(Color.parseColor("#F7D300"))
            }
            else -> {
                tag.visibility = View.GONE
            }
        }

        // The coin value is turned into text, parsed with the default locale's number format, and
        // printed back. For example, 600 becomes "600金豆". If parsing fails, the whole row is
        // hidden.
        try {
            coin.text = numberFormat.parse(info.coin.toString()).toString() + "金豆"
        } catch (e: Exception) {
            holder.itemView.visibility = View.GONE
        }

        amount.text = "${info.rmb}元"
        // The description view is hidden when the text is empty.
        additional.visibility = if (info.desc.isEmpty()) View.GONE else View.VISIBLE
        additional.text = info.desc

        // A selected row gets a 2dp pink stroke, a light pink background and highlight text
        // colors. An unselected row gets a 1dp gray stroke, a white background, black coin text
        // and gray price text.
        if (item.selected) {
            rechargeItemBg.setStroke(ColorStateList.valueOf(Color.parseColor("#FE7595")))
            rechargeItemBg.strokeWidth = ScreenUtils.dp2px(context, 2f).toFloat()
            rechargeItemBg.setBackgroundColor(Color.parseColor("#FEEEEE"))
            coin.setTextColor(selectedColor)
            amount.setTextColor(selectedColor)
        } else {
            rechargeItemBg.setStroke(ColorStateList.valueOf(Color.parseColor("#D0D0D0")))
            rechargeItemBg.strokeWidth = ScreenUtils.dp2px(context, 1f).toFloat()
            rechargeItemBg.setBackgroundColor(Color.WHITE)
            coin.setTextColor(Color.BLACK)
            amount.setTextColor(unselectedColor)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_social_recharge
    }

    /**
     * Uses the default locale at the time the adapter is created.
     */
    private val numberFormat = NumberFormat.getNumberInstance()
    private val selectedColor = Color.parseColor("#FF5476")
    private val unselectedColor = Color.parseColor("#4B4B4B")
}
