/*
 * Binds each DayModel to a day button whose background comes from the day number, with selected
 * and enabled states copied from the item. The dot shows only when showPoint is set, and the
 * indicator shows only while the item is selected.
 */
package app.sevenday

import android.view.View
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.natives.ivp.sdk.R

class Newer7dayDayAdapter(
    list: List<DayModel> = ArrayList(),
    private val onItemClick: (Int) -> Unit,
) : BaseRecyclerAdapter<DayModel>(list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_newer_7day_day
    }

    override fun convert(holder: ViewHolder, position: Int, item: DayModel) {
        val button: View = holder.getView(R.id.day_button)
        val point: View = holder.findView(R.id.point)
        val indicator: View = holder.findView(R.id.indicator)
        // The drawable follows day, while the click below reports the adapter position.
        button.setBackgroundResource(getDayDrawable(item.day))
        button.isSelected = item.selected
        button.isEnabled = item.enable
        // The lambda captures the position given at bind time, so the callback gets whatever index
        // this row had when it was last bound.
        button.setOnClickListener { onItemClick(position) }

        point.visibility = if (item.showPoint) View.VISIBLE else View.GONE
        indicator.visibility = if (item.selected) View.VISIBLE else View.GONE
    }
}
