/*
 * Binds each gallery entry into one grid cell: a background (placeholder resource or gray), a
 * rounded cover image, an optional duration label and a play marker. The base adapter supplies the
 * item layout through getLayoutId and calls bindItem for each position, with mContext available
 * for resources and image loading.
 */
package app.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.ScreenUtils
import com.welvidor.natives.ivp.profile.GalleryUiModel
import com.welvidor.natives.ivp.sdk.R
import balance.BaseRecyclerAdapter
import balance.ViewHolder
import androidx.core.content.ContextCompat
import image.ImageLoader

class GalleryAdapter2(list: List<GalleryUiModel> = ArrayList()) : BaseRecyclerAdapter<GalleryUiModel>(list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_gallery

    override fun bindItem(holder: ViewHolder, i: Int, model: GalleryUiModel) {
        val ivCover: ImageView = holder.getImageView(R.id.item_gallery_cover)

        // A placeholder of 0 means no resource was given, so the cell falls back to a plain gray
        // background behind the image.
        if (model.placeholder != 0) {
            ivCover.setBackgroundResource(model.placeholder)
        } else {
            ivCover.setBackgroundColor(ContextCompat.getColor(mContext, R.color.imi_gray))
        }

        // An empty cover falls back to the entry's own url, so a cover of "" with url "a.jpg"
        // loads "a.jpg" with 3dp rounded corners.
        val defaultImage = if (model.cover.isEmpty()) {
            model.url
        } else {
            model.cover
        }

        ImageLoader.loadRoundedImage(
            mContext, ivCover, ScreenUtils.dpToPx(mContext, 3f),
            defaultImage
        )

        val tvDuration: TextView = holder.getTextView(R.id.item_gallery_duration)
        if (model.showDuration) {
            tvDuration.visibility = View.VISIBLE
            tvDuration.text = model.duration
        } else {
            tvDuration.visibility = View.GONE
        }

        val play: View = holder.getView(R.id.item_galley_play)
        // The play marker ignores showDuration: it appears whenever duration is neither empty nor
        // "0". This is the same test GalleryPagerAdapter uses to open a video page instead of an
        // image page.
        play.visibility = if (model.duration.isNotEmpty() && model.duration != "0") View.VISIBLE else View.GONE
    }
}
