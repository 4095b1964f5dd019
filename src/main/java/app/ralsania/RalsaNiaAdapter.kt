/*
 * Shows a paged list of RalsaNia items in a RecyclerView and binds each row through a
 * RalsaNiaViewHolder. Each bind hands the holder the list type, the fragment manager and whatever
 * listener is set at that moment. The diff callback lets the paged list update only the rows that
 * changed.
 */
package app.ralsania

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welvidor.natives.ivp.ralsania.data.RalsaNia

/**
 * Items count as the same when stateIdValue matches; content changes rely on RalsaNia's ==.
 */
class RalsaNiaAdapter(private val listType: String, private val fm: FragmentManager) :
    PagedListAdapter<RalsaNia, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RalsaNia>() {
            override fun areContentsTheSame(oldItem: RalsaNia, newItem: RalsaNia) = oldItem == newItem

            // Identity rests on stateId alone, so an item whose other fields change but whose
            // stateId stays the same is updated in place rather than removed and re-inserted.
            override fun areItemsTheSame(oldItem: RalsaNia, newItem: RalsaNia) =
                oldItem.stateId == newItem.stateId
        }
    }

    /**
     * Stays null until setListener is called, and bind passes the current value, so rows bound
     * before that call receive a null listener.
     */
    private var listener: RalsaNiaListener? = null

    fun setListener(listener: RalsaNiaListener) {
        this.listener = listener
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates RalsaNiaViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as RalsaNiaViewHolder).bind(i, getItem(i), listType, listener, fm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RalsaNiaViewHolder.FACTORY.create(parent)
    }

}
