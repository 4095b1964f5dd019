/*
 * Inflates the free video call row and binds a system message to it: the link text goes into the
 * content view, and the button forwards taps to the listener's reset callback.
 */
package app.conversation

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvidor.rongim.R

class ConversationFreeCallViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    private val contentView = itemView.findViewById<View>(R.id.content) as TextView
    private val freeCallButton = itemView.findViewById<View>(R.id.free_call) as Button

    @SuppressLint("SetTextI18n")
    fun bind(item: MessageUiModel.SystemModel, listener: MessageActionListener?) {
        contentView.text = item.linkText
        // The click listener is replaced on every bind, so a recycled holder only calls the
        // current listener; with a null listener, taps do nothing.
        freeCallButton.setOnClickListener { listener?.onReset() }
    }

    companion object {
        fun create(parent: ViewGroup) = ConversationFreeCallViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_conversation_free_video_call,
                parent,
                false))
    }
}
