/*
 * Binds draw records to item_roller_record rows. Each row shows the award name and count as one
 * text, and the record's add time as another.
 */
package app.roller

import android.annotation.SuppressLint
import android.widget.TextView
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.ivp.core.api.model.MyRollerDrawRecord
import com.welvidor.natives.ivp.sdk.R

internal class RollerRecordAdapter(
    list: List<MyRollerDrawRecord> = mutableListOf<MyRollerDrawRecord>(),
) : BaseRecyclerAdapter<MyRollerDrawRecord>(list) {

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_roller_record
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, position: Int, item: MyRollerDrawRecord) {
        val prizeContent = holder.getView<TextView>(R.id.prize_content)
        val prizeTime = holder.getView<TextView>(R.id.prize_time)
        // For an awardName of "Gold" and an awardNum of 2 this gives "Goldx2", with no space
        // before or after the x.
        prizeContent.text = item.awardName + 'x' + item.awardNum.toString()
        prizeTime.text = item.addTime
    }
}
