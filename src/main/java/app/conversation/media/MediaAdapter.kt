/*
 * A generic ListAdapter that inflates a data-binding layout chosen per position by the subclass,
 * binds each item into it and forwards row clicks to an optional listener.
 */
package app.conversation.media

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.invite.IntConstants
import balance.ItemClickListener

abstract class MediaAdapter<T>(callback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, MediaAdapter.BindingViewHolder<T>>(callback) {

    private var listener: ItemClickListener? = null

    abstract fun getViewType(position: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<T> {
        val inflater = LayoutInflater.from(parent.context)
        // The view type goes straight to DataBindingUtil as a layout resource, so getViewType must
        // return layout ids.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
        val bindingViewHolder = BindingViewHolder<T>(binding)
        binding.root.setOnClickListener {
            if (listener != null) {
                // layoutPosition is read at click time, so the index follows the row's current
                // place. A listener set after the holder is created still applies.
                listener!!.onItemClick(binding.root, bindingViewHolder.layoutPosition)
            }
        }
        return bindingViewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return getViewType(position)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<T>, position: Int) {
        holder.bind(getItem(position), position)
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    class BindingViewHolder<T>(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: T, position: Int) {
            // executePendingBindings applies the item at once, so a recycled row never shows its
            // previous item; position is unused.
            binding.setVariable(IntConstants.INT_3, item)
            binding.executePendingBindings()
        }
    }
}
