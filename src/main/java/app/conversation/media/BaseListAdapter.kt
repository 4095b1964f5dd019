/*
 * A RecyclerView adapter that owns its item list and inflates each row as a data-binding layout,
 * wrapped in MediaAdapter.BindingViewHolder for binding. Subclasses choose the layout for each
 * view type. A click on a row's root reaches at most one ItemClickListener, with the row's current
 * position. clear and addAll change the list and send the matching change notice.
 */
package app.conversation.media

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.invite.IntConstants
import balance.ItemClickListener

/**
 * A list adapter over data-binding rows: a subclass names the row layout (under any of the three
 * names its subclasses override), and each row's binding gets its item as the IntConstants.INT_3
 * variable, as [MediaAdapter] binds its rows.
 */
abstract class BaseListAdapter<T>(
    val data: MutableList<T> = ArrayList(),
) : RecyclerView.Adapter<MediaAdapter.BindingViewHolder<T>>() {

    private var listener: ItemClickListener? = null

    /**
     * Returns 0 unless a subclass overrides one of the three layout methods, and inflating layout
     * 0 fails.
     */
    open fun getItemLayoutRes(viewType: Int): Int = 0

    open fun getItemLayout(viewType: Int): Int = getItemLayoutRes(viewType)

    open fun getItemLayoutId(viewType: Int): Int = getItemLayout(viewType)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaAdapter.BindingViewHolder<T> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), getItemLayoutId(viewType), parent, false
        )
        val holder = MediaAdapter.BindingViewHolder<T>(binding)
        binding.root.setOnClickListener {
            // The position is read at click time, so a row that has moved since binding reports
            // where it is now. NO_POSITION, given while a row is being removed, is ignored.
            val position = holder.bindingAdapterPosition
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener!!.onItemClick(binding.root, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: MediaAdapter.BindingViewHolder<T>, position: Int) {
        holder.bind(data[position], position)
    }

    override fun getItemCount(): Int = data.size

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        data.clear()
        // A full refresh, since the removed range is no longer known once the list is empty.
        notifyDataSetChanged()
    }

    fun addAll(items: Collection<T>) {
        if (items.isEmpty()) return
        // Notifies only the appended range: with 5 items present and 3 added, positions 5 to 7 are
        // inserted.
        val start = data.size
        data.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }
}
