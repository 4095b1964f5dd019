/*
 * Renders system notices and chat messages into item_system_notice rows, following the same rules
 * as SystemNoticeAdapter. Here BaseRecyclerAdapter supplies the holder and item to bindItem, and a
 * single formatter is shared by all rows.
 */
package app.conversation

import android.view.View
import app.common.Logger
import app.image.loadImage
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.welvidor.rongim.R
import com.welvidor.rongim.message.IMRouter
import java.text.SimpleDateFormat
import java.util.Locale

class SystemNoticeListAdapter(
    list: List<MessageUiModel> = mutableListOf(),
) : BaseRecyclerAdapter<MessageUiModel>(list as MutableList<MessageUiModel>) {

    /**
     * Shared by every row this adapter binds; it formats to minute precision in the default
     * locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    companion object {

        private fun onDetailClick(url: String?, v: View) {
            IMRouter.onNavigation(v, url)
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.item_system_notice
    }

    override fun bindItem(holder: ViewHolder, position: Int, item: MessageUiModel?) {
        Logger.i("$item")
        if (item == null) {
            Logger.e("model is null")
            return
        }
        val systemImage = holder.getImageView(R.id.system_image)
        val systemDesc = holder.getTextView(R.id.system_desc)
        val systemLink = holder.getTextView(R.id.system_link)
        // Typed as View because only its visibility is changed.
        val systemNav: View = holder.getTextView(R.id.system_nav)
        // Other model types leave the row as it was.
        when (item) {
            is MessageUiModel.SystemModel -> {
                // Only templateId 1001 keeps the row visible; rows with other templates still have
                // their fields bound while hidden.
                holder.itemView.visibility =
                    if (item.templateId == 1001) View.VISIBLE else View.GONE
                val imageUrl = item.imgUrl
                if (imageUrl.isNullOrEmpty()) {
                    systemImage.visibility = View.GONE
                } else {
                    systemImage.visibility = View.VISIBLE
                    systemImage.context.loadImage(systemImage, imageUrl)
                }
                val content = item.description
                systemDesc.visibility =
                    if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Reset first because rows are reused. Each "_@_" becomes a line break, so
                // "A_@_B_@_C" shows three lines, and an empty section still counts as a line.
                systemDesc.text = ""
                // Sections of the description are separated by "_@_", one per line
                content?.split("_@_")?.let { sections ->
                    sections.forEachIndexed { i, section ->
                        systemDesc.append(section)
                        if (i < sections.size - 1) {
                            systemDesc.append("\n")
                        }
                    }
                }
                val linkUrl = item.linkClientUrl
                if (linkUrl.isNullOrEmpty()) {
                    systemLink.text = dateFormat.format(item.sentTime)
                    systemNav.visibility = View.GONE
                    // Clearing the listener stops a reused row from opening a link bound for an
                    // earlier item.
                    holder.itemView.setOnClickListener(null)
                } else {
                    systemLink.text = "查看详情"
                    systemNav.visibility = View.VISIBLE
                    // The tap passes the linkUrl captured at bind time, together with the clicked
                    // view, to IMRouter.
                    holder.itemView.setOnClickListener {
                        onDetailClick(linkUrl, it)
                    }
                }
            }
            is MessageUiModel.ChatModel -> {
                // Chat rows are hidden when the message text is empty, and they never carry a
                // click action.
                holder.itemView.visibility = if (item.message.isNotEmpty()) View.VISIBLE else View.GONE
                systemImage.visibility = View.GONE
                systemNav.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
                systemDesc.visibility = View.VISIBLE
                systemDesc.text = item.message
                systemLink.text = dateFormat.format(item.sentTime)
            }
            else -> {}
        }
    }
}
