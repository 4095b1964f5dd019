/*
 * Renders system notices and chat messages in a RecyclerView from BaseMessageAdapter's data list.
 * onCreateViewHolder always builds a SystemNoticeViewHolder, so onBindViewHolder can cast the
 * holder and hand it the item at that position. bind chooses the row content by model type. System
 * notices with template 1001 show an optional image, a multi-line description, and either a send
 * time or a details link. Chat messages show their text and time, and any other model hides the
 * row.
 */
package app.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.Logger
import app.image.loadImage
import com.welvidor.rongim.R
import com.welvidor.rongim.message.IMRouter
import java.text.SimpleDateFormat
import java.util.Locale

class SystemNoticeAdapter : BaseMessageAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SystemNoticeViewHolder.create(parent)
    }

    class SystemNoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * One formatter per holder; it formats to minute precision in the device's default locale.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        companion object {

            fun create(parent: ViewGroup): SystemNoticeViewHolder {
                return SystemNoticeViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_system_notice, parent, false)
                )
            }

            // Navigation to the notice's link is delegated to IMRouter along with the tapped view.
            private fun onDetailClick(url: String?, v: View) {
                IMRouter.onNavigation(v, url)
            }
        }

        fun bind(model: MessageUiModel?) {
            Logger.i("$model")
            if (model == null) {
                Logger.e("model is null")
                return
            }
            val systemImage = itemView.findViewById<ImageView>(R.id.system_image)
            val systemDesc = itemView.findViewById<TextView>(R.id.system_desc)
            val systemLink = itemView.findViewById<TextView>(R.id.system_link)
            val systemNav = itemView.findViewById<TextView>(R.id.system_nav)
            when (model) {
                is MessageUiModel.SystemModel -> {
                    // The row is hidden unless templateId is exactly 1001, but the fields below
                    // are still filled.
                    itemView.visibility =
                        if (model.templateId == 1001) View.VISIBLE else View.GONE
                    val imageUrl = model.imgUrl
                    if (imageUrl.isNullOrEmpty()) {
                        systemImage.visibility = View.GONE
                    } else {
                        systemImage.visibility = View.VISIBLE
                        systemImage.context.loadImage(systemImage, imageUrl)
                    }
                    val content = model.description
                    systemDesc.visibility =
                        if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Cleared before appending, because a recycled holder would otherwise keep its
                    // previous text. Example: "A_@_B" splits into two sections and shows "A", a
                    // newline, then "B". A trailing separator leaves a final empty section, so the
                    // text ends with a newline.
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
                    val linkUrl = model.linkClientUrl
                    // With no link, the row shows the send time and has no click action. The
                    // listener is reset to null so a reused row cannot open an earlier notice's
                    // link.
                    if (linkUrl.isNullOrEmpty()) {
                        systemLink.text = dateFormat.format(model.sentTime)
                        systemNav.visibility = View.GONE
                        itemView.setOnClickListener(null)
                    } else {
                        systemLink.text = "查看详情"
                        systemNav.visibility = View.VISIBLE
                        itemView.setOnClickListener {
                            onDetailClick(linkUrl, it)
                        }
                    }
                }
                is MessageUiModel.ChatModel -> {
                    // Empty chat text hides the whole row.
                    itemView.visibility = if (model.message.isNotEmpty()) View.VISIBLE else View.GONE
                    systemImage.visibility = View.GONE
                    systemNav.visibility = View.GONE
                    itemView.setOnClickListener(null)
                    systemDesc.visibility = View.VISIBLE
                    systemDesc.text = model.message
                    systemLink.text = dateFormat.format(model.sentTime)
                }
                else -> itemView.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SystemNoticeViewHolder).bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
