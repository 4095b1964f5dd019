/*
 * Binds recharge options into grid rows. A fixed-amount item shows its gold icon, gold count,
 * price and selection mark. An item of type 1 shows only an input field. Calling highlight()
 * switches later bindings to a darker style with extra vertical margins.
 */
package app.hilt.pay

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.common.ScreenUtils
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import carbon.widget.ImageView
import com.welvidor.natives.ivp.sdk.R
import app.common.ResourceColorHelper

/**
 * 充值金额选项列表
 */
class RechargeItemAdapter(list: MutableList<RechargeInfo> = mutableListOf()) :
    BaseRecyclerAdapter<RechargeInfo>(list) {
    /**
     * Only affects rows bound after this call, because it triggers no refresh.
     */
    fun highlight() {
        mHighlight = true
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.view_recharge_item
    }

    override fun convert(holder: ViewHolder, position: Int, item: RechargeInfo) {
        val bgView = holder.getView(R.id.item_recharge_bg) as ImageView
        val goldIcon = holder.getViewById<android.widget.ImageView>(R.id.item_recharge_gold_icon)
        val goldTV = holder.getTextView(R.id.tv_item_recharge_gold_num)
        val goldUnit = holder.getTextView(R.id.item_recharge_gold_unit)
        val contentTV = holder.getTextView(R.id.tv_item_recharge_amount)
        val rechargeUnit = holder.getTextView(R.id.tv_item_recharge_unit)

        // 选中标记
        val selectedIV = holder.getViewById<View>(R.id.iv_item_recharge_selected)

        // 其他金额
        val otherEdit = holder.getTextView(R.id.et_item_recharge)

        // Adds 4dp top and bottom margins, then sets a divider-colored background and stroke,
        // yellow gold text and white amount and input text.
        if (mHighlight) {
            val margin = ScreenUtils.dp2px(context, 4f)
            // The cast requires the list to use a GridLayoutManager. Any other layout manager
            // makes it throw ClassCastException.
            val layoutParams = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
            layoutParams.topMargin = margin
            layoutParams.bottomMargin = margin
            holder.itemView.layoutParams = layoutParams

            val recyclerLackHighlight = Color.parseColor("#fee88c")
            val recyclerComHighlight = ResourceColorHelper.getColor(context, R.color.live_divider)
            bgView.setBackgroundColor(recyclerComHighlight)
            bgView.setStroke(recyclerComHighlight)
            goldTV.setTextColor(recyclerLackHighlight)
            goldUnit.setTextColor(recyclerLackHighlight)
            contentTV.setTextColor(Color.WHITE)
            rechargeUnit.setTextColor(Color.WHITE)
            otherEdit.setTextColor(Color.WHITE)
        }
        // type 0 为固定金额, type 1 为其他金额输入
        val isRmb = item.type == 0
        // Type 0 shows these views and type 1 shows only the input field. Any other type value
        // hides them all.
        goldIcon.visibility = if (isRmb) View.VISIBLE else View.GONE
        goldTV.visibility = if (isRmb) View.VISIBLE else View.GONE
        goldUnit.visibility = if (isRmb) View.VISIBLE else View.GONE
        contentTV.visibility = if (isRmb) View.VISIBLE else View.GONE
        rechargeUnit.visibility = if (isRmb) View.VISIBLE else View.GONE
        // The selection mark appears only on fixed-amount items.
        selectedIV.visibility =
            if (isRmb && item.selected) View.VISIBLE else View.GONE
        otherEdit.visibility = if (item.type == 1) View.VISIBLE else View.GONE

        val gold = item.gold
        // Picks an icon tier from the gold amount. For example, 120000 is above 50000 but within
        // 200000, so it gets the second icon.
        goldIcon.setImageResource(
            if (gold <= 50000) R.drawable.recharge_gold1
            else if (gold <= 200000) R.drawable.recharge_gold2
            else if (gold <= 2000000) R.drawable.recharge_gold3
            else R.drawable.recharge_gold4
        )
        // Amounts below 10000 are shown in thousands using integer division, so 8500 shows "8"
        // with 千. Amounts from 10000 up are shown in units of ten thousand: 30000 shows "3", and
        // 15000 shows "1.5" with 万.
        val goldInWan = gold / 10000
        if (goldInWan == 0) {
            goldTV.text = (gold / 1000).toString()
            goldUnit.text = "千"
            goldUnit.textSize = 10f
        } else {
            if (gold % 10000 == 0) {
                goldTV.text = goldInWan.toString()
            } else {
                goldTV.text = (gold.toFloat() / 10000).toString()
            }
            goldUnit.text = "万"
            goldUnit.textSize = 12f
        }

        contentTV.text = item.amount.toString()
    }

    /**
     * Starts false, and only highlight() changes it.
     */
    private var mHighlight = false
}
