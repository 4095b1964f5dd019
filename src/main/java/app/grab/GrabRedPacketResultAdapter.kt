/*
 * Lists the grabbers of one red packet. setList replaces the whole backing list and redraws every
 * row. onBindViewHolder fills one row from data[position] through the view references cached in
 * Holder.
 */
package app.grab

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvidor.ivp.core.api.model.GrabRedPacketResultListItem
import com.welvidor.rongim.R
import image.ImageLoader

/** The grabbers of one red packet: avatar, nickname, grab time and the coins each got. */
class GrabRedPacketResultAdapter : RecyclerView.Adapter<GrabRedPacketResultAdapter.Holder>() {

    /**
     * This list is public and mutable. Changing it directly, without a notify call, leaves the
     * rows on screen out of step with it.
     */
    val data = ArrayList<GrabRedPacketResultListItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<GrabRedPacketResultListItem>) {
        // The old items are cleared first, so the new list replaces them rather than being
        // appended.
        data.clear()
        data.addAll(list)
        // Any item may have changed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_red_packet_user, parent, false))

    override fun getItemCount(): Int = data.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        ImageLoader.loadCircle(holder.avatar.context, holder.avatar, item.avatar, R.drawable.ivp_common_default_avatar_80)
        holder.nickname.text = item.nickname
        holder.time.text = item.addTime
        // The coin count is followed by its unit text, so 5 shows as "5金豆".
        holder.coin.text = "${item.coin}金豆"
    }

    /**
     * Each view is looked up once per created row, so rebinding does not search the row again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val nickname: TextView = view.findViewById(R.id.nickname_text)
        val time: TextView = view.findViewById(R.id.time_text)
        val coin: TextView = view.findViewById(R.id.coin_text)
    }
}
