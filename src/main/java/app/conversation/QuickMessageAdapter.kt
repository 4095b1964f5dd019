/*
 * Shows each quick message string as plain text in its own row, using the base adapter's layout
 * and binding hooks.
 */
package app.conversation

import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.rongim.R

class QuickMessageAdapter(messages: List<String> = arrayListOf()) : BaseRecyclerAdapter<String>(messages) {
    override fun getItemLayout(viewType: Int) = R.layout.item_fast_message

    override fun bindItem(holder: ViewHolder, position: Int, model: String) {
        holder.getTextView(R.id.message_content).text = model
    }
}
