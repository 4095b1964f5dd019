/*
 * Keeps the message list behind a RecyclerView adapter and pairs every list change with a matching
 * notify call, so the view stays in step with the data; subclasses supply view holders and
 * binding.
 */
package app.conversation

import androidx.recyclerview.widget.RecyclerView

abstract class BaseMessageAdapter(
        val data: ArrayList<MessageUiModel> = arrayListOf(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun insertMessage(position: Int, message: MessageUiModel?) {
        if (message != null) {
            data.add(position, message)
            notifyItemInserted(position)
        }
    }

    /**
     * Null or empty lists are ignored, so no zero-length range insert is ever reported.
     */
    fun insertMessages(position: Int, messages: List<MessageUiModel>?) {
        if (!messages.isNullOrEmpty()) {
            data.addAll(position, messages)
            notifyItemRangeInserted(position, messages.size)
        }
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun appendMessage(message: MessageUiModel) {
        data.add(message)
        notifyItemInserted(data.size - 1)
    }

    /**
     * Adds at the end but reports a full data-set change instead of an inserted range.
     */
    fun addMessages(messages: List<MessageUiModel>?) {
        if (!messages.isNullOrEmpty()) {
            data.addAll(messages)
            notifyDataSetChanged()
        }
    }

    /**
     * A null list leaves the data untouched, while an empty list clears it.
     */
    fun replaceMessages(messages: List<MessageUiModel>?) {
        if (messages != null) {
            data.clear()
            data.addAll(messages)
            notifyDataSetChanged()
        }
    }

    fun remove(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }
}
