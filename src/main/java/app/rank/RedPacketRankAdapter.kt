/*
 * Keeps its own copy of the rank items, which setList replaces in full, and binds each item into a
 * row of round avatar, nickname and coin text. Writing to data directly redraws nothing, so
 * changes should go through setList.
 */
package app.rank

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvidor.ivp.core.api.model.RedPacketRankItem
import com.welvidor.rongim.R
import image.ImageLoader

/**
 * The red-packet rank below the podium: place, avatar, nickname and coins. A tap on a row goes to
 * onItemClickListener with the row's position.
 */
class RedPacketRankAdapter : RecyclerView.Adapter<RedPacketRankAdapter.Holder>() {

    val data = ArrayList<RedPacketRankItem>()

    /**
     * While this is null, a tap on a row does nothing.
     */
    var onItemClickListener: ((View, Int) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<RedPacketRankItem>) {
        // The items are copied in, so later changes to the caller's list do not reach the adapter.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_red_packet_user, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        ImageLoader.loadCircle(holder.avatar.context, holder.avatar, item.avatar, R.drawable.ivp_common_default_avatar_80)
        holder.nickname.text = item.nickname
        // The coin count is shown as plain digits, so 1500 shows as "1500".
        holder.coin.text = item.coin.toString()
        // The position is read when the tap happens, so it stays correct after rows move. It is
        // NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(it, holder.bindingAdapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val nickname: TextView = view.findViewById(R.id.nickname_text)
        val coin: TextView = view.findViewById(R.id.coin_text)
    }
}
