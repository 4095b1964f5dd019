/*
 * Binds roller prize entries into item_roller_prize rows for BaseRecyclerAdapter, showing each
 * prize's icon, name and a count label, and collapsing any row whose entry is null.
 */
package app.roller

import android.annotation.SuppressLint
import android.view.View
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.RollerBean
import com.welvidor.natives.ivp.sdk.R
import image.ImageLoader

class PrizeAdapter(list: List<RollerBean?> = arrayListOf()) : BaseRecyclerAdapter<RollerBean>(list) {

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_roller_prize
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: ViewHolder, position: Int, t: RollerBean?) {
        val rootLayout = holder.getView(R.id.root)
        val prizeIcon = holder.getImageView(R.id.prize_icon)
        val prizeName = holder.getTextView(R.id.prize_name)
        val prizeNum = holder.getTextView(R.id.prize_num)

        // A null entry hides the whole row instead of drawing empty content.
        if (t == null) {
            rootLayout.visibility = View.GONE
            return
        }

        // Set back to visible because a recycled row may have been hidden earlier for a null
        // entry.
        rootLayout.visibility = View.VISIBLE

        ImageLoader.loadImage(prizeIcon.context, prizeIcon, t.awardIcon)
        prizeName.text = t.awardName
        // String concatenation puts a prefix before the count, so an awardNum of 3 shows as x3.
        prizeNum.text = "x" + t.awardNum
    }

}
