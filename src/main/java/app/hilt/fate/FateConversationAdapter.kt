/*
 * Displays a list of fate conversations as inflated rows that show an avatar, nickname, message,
 * member badge, unread count and fate tag. The list is handed to ListAdapter, which uses the
 * nested DiffUtil callback to work out which rows to update. Each bind rebinds the row views from
 * the model at that position and sets click and context-menu handlers that forward to the listener
 * properties.
 */
package app.hilt.fate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoader
import com.welvidor.ivp.core.widget.MemberBadge
import balance.ContextMenuListener
import balance.ItemClickListener
import xiyuan.yiqizhumeng.com.R

/**
 * RecyclerView adapter for fate conversations.
 *
 * Uses DiffUtil + ListAdapter for efficient updates.
 */
class FateConversationAdapter(
    callback: FateConversationDiffCallback = FateConversationDiffCallback(),
) : ListAdapter<FateConversationModel, FateConversationAdapter.FateConversationViewHolder>(
    callback,
) {

    /**
     * Set from outside; while null, clicks are ignored. The position passed on can be
     * RecyclerView.NO_POSITION if the row is no longer bound.
     */
    var itemClickListener: ItemClickListener? = null
    var contextMenuListener: ContextMenuListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FateConversationViewHolder {
        return FateConversationViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: FateConversationViewHolder, position: Int) {
        // The position is read when the event fires, so it stays correct after items move.
        holder.itemView.setOnClickListener { view ->
            itemClickListener?.onItemClick(view, holder.bindingAdapterPosition)
        }
        // Forwards context-menu creation together with the row's current adapter position, read
        // when the menu is built.
        holder.itemView.setOnCreateContextMenuListener { menu, view, menuInfo ->
            contextMenuListener?.onCreateContextMenu(menu, view, menuInfo, holder.bindingAdapterPosition)
        }
        val item = getItem(position)
        // The avatar view's context is the one handed to the image loader.
        val context = holder.avatar.context

        ImageLoader.loadAvatar(
            context,
            holder.avatar,
            item.avatar,
            R.drawable.ivp_common_default_avatar_80,
        )

        holder.nickname.text = item.nickname
        holder.message.text = item.message
        holder.memberBadge.setType(item.memberType)

        // A count of zero or less hides the badge. For example, 0 gives GONE and 3 gives VISIBLE
        // with the text "3". Both branches set visibility so a recycled row never keeps the
        // previous item's state.
        if (item.unreadCount > 0) {
            holder.unreadCount.visibility = View.VISIBLE
        } else {
            holder.unreadCount.visibility = View.GONE
        }
        holder.unreadCount.text = item.unreadCount.toString()

        holder.fateTag.isVisible = item.fateTag
    }

    class FateConversationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): FateConversationViewHolder {
                // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_fate_conversation, parent, false)
                return FateConversationViewHolder(itemView)
            }
        }

        val avatar: ImageView = view.findViewById(R.id.avatar)
        val nickname: TextView = view.findViewById(R.id.nickname)
        /**
         * These ids come from other resource classes. Each id must exist in the inflated layout,
         * or assigning the result to a non-null property throws.
         */
        val message: TextView = view.findViewById(carbon.R.id.message)
        val memberBadge: MemberBadge = view.findViewById(com.faceunity.nama.R.id.member_badge)
        val unreadCount: TextView = view.findViewById(R.id.unread_count)
        val fateTag: ImageView = view.findViewById(R.id.fate_tag)
    }

    class FateConversationDiffCallback : DiffUtil.ItemCallback<FateConversationModel>() {
        override fun areItemsTheSame(
            oldItem: FateConversationModel,
            newItem: FateConversationModel,
        ): Boolean {
            // Identity is whole-object equality. A row whose unreadCount goes from 2 to 3
            // therefore counts as a different item, so DiffUtil reports a removal and an
            // insertion.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: FateConversationModel,
            newItem: FateConversationModel,
        ): Boolean {
            // This is only reached for items already judged equal, so it returns true.
            return oldItem == newItem
        }
    }
}
