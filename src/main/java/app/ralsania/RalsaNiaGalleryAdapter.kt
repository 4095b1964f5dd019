/*
 * Binds gallery items into cells showing a cover image and, for items with a positive duration, a
 * play icon. Which image is used and its decode size depend on whether the list holds more than
 * one item.
 */
package app.ralsania

import android.view.View
import android.widget.ImageView
import app.common.Logger
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welvidor.ivp.core.api.model.GalleryItem
import xiyuan.yiqizhumeng.com.R

class RalsaNiaGalleryAdapter(private val items: List<GalleryItem> = ArrayList()) :
    BaseRecyclerAdapter<GalleryItem>(items) {
    override fun bindViewHolder(holder: ViewHolder, position: Int, item: GalleryItem) {
        val ivCover = holder.getView<ImageView>(R.id.item_social_state_gallery_cover)
        val ivPlay = holder.getView<View>(R.id.item_social_state_gallery_play)

        // only one cell just show large pic
        if (items.size > 1) {
            val cover = if (item.cover.isNotEmpty()) item.cover else item.url
            Glide.with(ivCover.context).load(cover).apply(
                RequestOptions()
                    .override(300, 300)
            ).into(ivCover)
        } else {
            // For a single item, cover is used only when duration is positive and cover is
            // non-empty. Example: duration 15 with an empty cover loads url, and duration 0 loads
            // url even when a cover exists.
            val cover = when {
                // vod thumbnail
                item.duration > 0 && item.cover.isNotEmpty() -> item.cover
                // vod but no thumbnail
                item.duration > 0 && item.cover.isEmpty() -> item.url
                else -> item.url
            }
            Logger.i("large cover: $cover")
            Glide.with(ivCover.context).load(cover).apply(
                RequestOptions()
                    .override(600, 600)
            ).into(ivCover)
        }

        // A positive duration marks the item as playable.
        ivPlay.visibility = if (item.duration > 0) View.VISIBLE else View.GONE
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_social_state_gallery
    }
}
