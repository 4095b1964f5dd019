/*
 * Supplies ConversationLoopingItem pages to the looping view pager library, with its looping flag
 * passed as true. Each page inflates the same layout. bindView loads the image URL, or the
 * drawable resource when the URL is empty, routes taps through noFastClick to the item's action,
 * and shows the indicator dot only when showPoint is set.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.common.noFastClick
import com.welvidor.rongim.R
import image.ImageLoader

class LoopingPagerAdapter(
    list: List<ConversationLoopingItem>,
) : com.asksira.loopingviewpager.LoopingPagerAdapter<ConversationLoopingItem>(list, true) {

    override fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View {
        return LayoutInflater.from(container.context).inflate(R.layout.item_conversation_looping_pager, container, false)
    }

    override fun bindView(convertView: View, position: Int, viewType: Int) {
        // Binding is skipped when the adapter has no list.
        val item = itemList?.get(position) ?: return

        val imageView = convertView.findViewById<ImageView>(R.id.iv_item_conversation_entry)
        if (item.imageUrl.isNotEmpty()) {
            ImageLoader.loadImage(imageView.context, imageView, item.imageUrl)
        } else {
            // An empty imageUrl falls back to drawableId.
            imageView.setImageResource(item.drawableId)
        }

        imageView.setOnClickListener { view -> onItemClick(item, view) }

        val pointView = convertView.findViewById<View>(R.id.indicator)
        pointView.visibility = if (item.showPoint) View.VISIBLE else View.GONE
    }

    private fun onItemClick(item: ConversationLoopingItem, view: View) {
        view.noFastClick { item.onClick() }
    }
}
